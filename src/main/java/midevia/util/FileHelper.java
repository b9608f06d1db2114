/*
 * Opens a file in the desktop's default application after removing double quotes and trimming the
 * path. I/O and argument errors are printed, not thrown.
 */
package midevia.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

public class FileHelper {
	public static void openApplication(String path){
		try {
			 String file = path.replace("\"", "").trim();
			 Desktop.getDesktop().open(new File(file));
			
		} 
		catch (IOException e1) {
			e1.printStackTrace();
		}
		catch (IllegalArgumentException e2) {
			e2.printStackTrace();
		}
		
	}
}
