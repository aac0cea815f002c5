/*
 * Swing file-chooser filter that lists every directory and only the files whose extension is cmp,
 * in any letter case.
 */
package serpro.dmed.visao.backup;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import serpro.dmed.util.UtilsFile;

public class BackupFilter extends FileFilter {
	
	public boolean accept(File f) {
		if(f.isDirectory())
			return true;
		String ext = UtilsFile.getExtension(f);
		// A null extension from UtilsFile skips this test and reaches the final false, so such a
		// file is hidden.
		if (ext != null) 
			if (ext.toLowerCase().equals("cmp"))
				return true;
			else
				return false;
		return false;
	}

	public String getDescription() {
		return "Cópias de segurança de banco de dados (*.cmp)";
	}
	
}
