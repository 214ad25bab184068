/*
 * Copies every file whose name ends with a given suffix from a source tree into a destination
 * tree, placing each under up to three nested directories built from its upper-cased name. main
 * passes from, to and suffix to restructure, which fills the shared inputFiles vector through the
 * recursive getFileList, then builds each target path, creates it and copies the bytes with
 * BinFileCopy. Any exception prints its message and exits with status 1.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class NVC {
	Vector<String> inputFiles;
	String suffix;
	final String[] invalid_names = {"PRN","AUX","CON","NUL"};
	
	public static void main(String[] args) {
		if (args.length == 3) {
			NVC nvc = new NVC();
			nvc.restructure(args[0], args[1], args[2]);
		} else {
			System.out.println("Usage:\njava NVC from to suffix");
		}
	}
	
	void restructure(
		String from,
		String to,
		String su
	) {
		try {
			suffix = su;
			// Reset before collecting so that getFileList appends to an empty list.
			inputFiles = new Vector<String>();
			getFileList(new File(from));
			Enumeration<String> e = inputFiles.elements();
			while (e.hasMoreElements()) {
				File input_file = new File(e.nextElement());
				String input_file_name =
					input_file.getName().toUpperCase();
				
				int input_file_name_length =
					input_file_name.length();
				
				StringBuffer output_path =
					new StringBuffer(to);
				
				StringBuffer dir_name = new StringBuffer();
				
				// Build up to three nested directories from the growing prefix
				// of the name's letters and digits, e.g. A/AB/ABC; reserved
				// device names get an underscore appended.
				int j = 0;
				// j counts only letters and digits, so "A.B" gives A/AB, and a name with neither
				// goes directly into to.
				for(
					int i = 0;
					i < input_file_name_length
						&& j < 3;
					i++
				) {
					if (
						Character.isLetterOrDigit(
							input_file_name.charAt(i)
						)
					) {
						output_path.append('/');
						dir_name.append(
							input_file_name.charAt(i)
						);
						for (
							int inv = 0;
							inv < invalid_names.length;
							inv++
						) {
							// The reserved names are all three characters, so only the third level
							// can match; NULL.TXT goes to N/NU/NUL_.
							if (
								dir_name.toString().
								compareToIgnoreCase(
									invalid_names[inv]
								)
								== 0
							) {
								dir_name.append('_');
							}
						}
						output_path.append(dir_name);
						j++;
					}
				}
				
				File output_dir = new File(output_path.toString());
				output_dir.mkdirs();
				
				output_path.append('/');
				output_path.append(input_file_name);
				System.out.println(output_path);
				
				File output_file = new File(output_path.toString());
				// An existing file is kept here, then truncated and overwritten by the output
				// stream in BinFileCopy.
				output_file.createNewFile();
				 
				BinFileCopy(input_file, output_file);
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			System.exit(1);
		}
	}
	
	private void getFileList(File f) throws Exception {
		if (f.isDirectory()) {
			File[] fList = f.listFiles();
			// listFiles returns null when the directory cannot be read, so it is skipped.
			if (fList == null) return;
			for(int i = 0; i < fList.length; i++) getFileList(fList[i]);
		}
		else {
			// The suffix test is case-sensitive on the original name, before upper-casing.
			if(f.getName().endsWith(suffix)) inputFiles.add(f.getPath());
		}
	}
	
	private void BinFileCopy(
		File inputFile,
		File outputFile
	) throws Exception{
		FileInputStream in				= new FileInputStream(inputFile);
		FileOutputStream out			= new FileOutputStream(outputFile);
		
		final int arrayLength			= 65535;
        byte[] b						= new byte[arrayLength];
        int count;
 
        while ((count = in.read(b)) != -1) out.write(b, 0, count);
 
        in.close();
        out.close();
	}
}
