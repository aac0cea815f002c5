/*
 * Runs on its own thread and zips H2 database files (names ending in .mv.db, except MASTER.mv.db
 * and BASE.mv.db) into backup archives, each archive starting with a dmeds.lst entry. When eBanco
 * or automatico is set, all files go into the single zipFile. Otherwise each selected declaration
 * goes into its own .DBK zip, with a one-line dmeds.lst written just for it. The static cancelado
 * flag is polled between chunks, and a cancel or write failure deletes the zip being written.
 * Progress goes to the view through setValue, and avancarEvento signals the end.
 */
package serpro.dmed.controlador.backup;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import serpro.dmed.db.h2.DmedMultiTenantConnectionProvider;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.backup.IProgressoBackupVisao;
import serpro.dmed.visao.backup.gravar.IGravarBackupVisao;

public class Backup extends Thread 
{
	/**
	 * Static, so it is shared by every Backup; each constructor resets it to false, so
	 * setCancelado(true) only takes effect after the thread is built.
	 */
	private static boolean cancelado;
	private IProgressoBackupVisao progressoBackupVisao;
	private IGravarBackupVisao backupVisao;
	private File[] files;
	private String zipFile;
	private boolean eBanco;
	private boolean automatico;
	/**
	 * Stays true until some zip is actually started; callers read it through isNenhumaGravada
	 * after the thread ends.
	 */
	private boolean nenhumaGravada;
	public Backup(IProgressoBackupVisao progressoBackupVisao , File[] files, String zipFile, boolean eBanco)
	{
		this.progressoBackupVisao = progressoBackupVisao;
		this.files = files;
		this.zipFile = zipFile;
		this.eBanco = eBanco;
		// The view must implement both interfaces, otherwise this cast throws ClassCastException;
		// the second constructor never sets backupVisao.
		this.backupVisao = (IGravarBackupVisao)progressoBackupVisao;
		this.nenhumaGravada = true;
		cancelado = false;
	}
	
	/**
	 * Leaves files null, so run always lists them from the bank directory.
	 */
	public Backup(IProgressoBackupVisao progressoBackupVisao , String zipFile, boolean eBanco, boolean automatico)
	{
		this.progressoBackupVisao = progressoBackupVisao;
		this.zipFile = zipFile;
		this.eBanco = eBanco;
		this.automatico = automatico;
		this.nenhumaGravada = true;
		cancelado = false;
	}
	@Override
	public void run() 
	{
		// Runs before any file in the bank directory is listed or read.
		DmedMultiTenantConnectionProvider.liberarProviderCorrente();
		File dir;
		if(eBanco == true)
		{
			dir = new File(UtilsFile.getBancoDir());
			files = dir.listFiles();
			FileFilter fileFilter = new FileFilter() 
			{ 
			    @Override
				public boolean accept(File file) 
			    {
			    	return 
			    		(file.getName().endsWith(".mv.db") && 
		    				(
	    					(!file.getName().equals("MASTER.mv.db")) 
	    					&& (!file.getName().equals("BASE.mv.db"))
	    					)
			    		);
			    } 
			};
			// The unfiltered listFiles result above is overwritten here; only the filtered array
			// is used.
			files = dir.listFiles(fileFilter);
		}
		else
		{
			if(files == null)
			{
				dir = new File(UtilsFile.getBancoDir());
				files = dir.listFiles();
				FileFilter fileFilter = new FileFilter() 
				{ 
				    @Override
					public boolean accept(File file) 
				    {
				    	return 
				    		(file.getName().endsWith(".mv.db") && 
			    				(
		    					(!file.getName().equals("MASTER.mv.db")) 
		    					&& (!file.getName().equals("BASE.mv.db"))
		    					) && checkNi(file.getName())
				    		);
				    }


					private boolean checkNi(String name) 
					{
						// A file matches a selected row when its name starts with "DMED" and
						// contains column 1 immediately followed by column 2; the first matching
						// row wins.
						for(int i = 0; i < backupVisao.getSelecionadas().length; i++)
						{
							String ni = backupVisao.getSelecionadas()[i][1];
							String ac = backupVisao.getSelecionadas()[i][2];
							if(name.contains(ni+ ac) && name.startsWith("DMED"))
								return true;
						}
						return false;
					} 
				};
				 files = dir.listFiles(fileFilter);
			}
		}
		
		// In the eBanco branch files always come from the directory; with automatico alone, files
		// passed to the constructor are kept.
		if(automatico || eBanco)
		{
			File dmedsLst = null;
			nenhumaGravada = false;
			byte[] buffer = new byte[4096];
			long count = 0;
			// Starts at 1 so the division below can never be by zero; the file sizes are only
			// added after dmeds.lst is copied.
			long sizeFile = 1;
			dmedsLst = new File(UtilsFile.getBancoDir()+"dmeds.lst");
			try(
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
				FileInputStream inDmedsLst = new FileInputStream(dmedsLst);
				)
			{
				progressoBackupVisao.setValue(0);
				if (isCancelado()) 
				{
					throw new InterruptedException();
				}
				ZipEntry dl = new ZipEntry(dmedsLst.getName());
				out.putNextEntry(dl);
				int bytesRead;
				
				while((bytesRead = inDmedsLst.read(buffer)) != -1)
				{
					if (isCancelado()) 
					{
						throw new InterruptedException();
					}
					out.write(buffer, 0, bytesRead);
					count += 4096;
					int value = (int)((((float) count / (float) sizeFile)) * 1000000);
					progressoBackupVisao.setValue(value);	
				}
				// Total is 1 plus the byte length of every file, e.g. two files of 10000 bytes
				// give 20001.
				for(int i = 0; i < files.length; i++)
				{
					sizeFile += files[i].length();
				}
				for(int i = 0; i < files.length; i++)
				{
					if (isCancelado()) 
					{
						throw new InterruptedException();
					}
					 // sleep throws InterruptedException if the thread is interrupted, which takes
					 // the same path as a cancel.
					 sleep(50);
					 try(FileInputStream inDmed = new FileInputStream(files[i]);)
					 {
						ZipEntry entry = new ZipEntry(files[i].getName());
						// Restaurar compares this extra field byte for byte before it restores an
						// entry.
						setCabecalhoArquivoDeclaracao(entry);
						out.putNextEntry(entry);	
						
						while((bytesRead = inDmed.read(buffer)) != -1)
						{
							if (isCancelado()) 
							{
								throw new InterruptedException();
							}
							out.write(buffer, 0, bytesRead);
							count += 4096;
							// count grows by the full buffer size per read, so for a 20001 total
							// after two reads value is 8192/20001*100 = 40.
							int value = (int)((((float) count / (float) sizeFile)  ) * 100);
							progressoBackupVisao.setValue(value);	
						}
					}
				}
				// The comment must be set before try-with-resources closes out, because it is
				// written with the central directory at close.
				setCabecalhoArquivoZIP(out);
			}
			catch(FileNotFoundException e)
			{
				// Raised when zipFile cannot be created or dmeds.lst is missing; this catch comes
				// before IOException because it is a subclass, and it leaves any created zip in
				// place.
				throw new RuntimeException("Não foi possível gravar o arquivo no local desejado. "
						+ "Verifique se há espaço suficiente ou escolha outro local.");
			}
			catch(IOException e)
			{
				System.gc();
				// The resources are already closed when a catch runs, so the partial zip can be
				// deleted.
				new File(zipFile).delete();
				throw new RuntimeException("Não foi possível gravar o arquivo no local desejado. "
						+ "Verifique se há espaço suficiente ou escolha outro local.");
			}
			catch (InterruptedException e) 
			{
				// Restores the interrupt flag, and the return skips avancarEvento.
				Thread.currentThread().interrupt();
				System.gc();
				new File(zipFile).delete();
				return;
			}
		}
		else
		{
			// Row f of getSelecionadas() is paired with file f, which getFilesDmeds built from it.
			File[] filesAux = Arrays.copyOf(files, files.length);
			// files is rebuilt as a one-element array on each pass, so the same copy loop zips a
			// single declaration.
			files = null;
			String zipFileAux = this.zipFile;
			for(int f = 0; f < filesAux.length; f++)
			{
				files = new File[1];
				files[0] = filesAux[f];
				String ni = backupVisao.getSelecionadas()[f][1];
				// zipFileAux is used as a prefix, so prefix "out/" and file "DMEDa.mv.db" give
				// "out/DMEDa.DBK".
				this.zipFile = zipFileAux+files[0].getName().replace(".mv.db",".DBK");
				// An existing zip is replaced only if the view agrees; a declined declaration is
				// skipped and leaves nenhumaGravada as it was.
				if(!new File(zipFile).exists() || backupVisao.podeSobrepor(UtilsFile.extractFileName(zipFile)))
				{
					nenhumaGravada = false;
					// The line holds columns 1, 3 and 2 of the selected row, in that order, each
					// followed by ';'.
					String linha = backupVisao.getSelecionadas()[f][1] + ";"+
								   backupVisao.getSelecionadas()[f][3] + ";" + 
								   backupVisao.getSelecionadas()[f][2] + ";\n";
					// Rewrites dmeds.lst so that this zip lists only its own declaration.
					criarDmedsLst(linha);
					
					progressoBackupVisao.setValue(0);
					
					byte[] buffer = new byte[4096];
					long count = 0;
					long sizeFile = 1;
					
					File dmedsLst = null; 
		
					dmedsLst = new File(UtilsFile.getBancoDir()+"dmeds.lst");
					try(
						ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
						FileInputStream inDmedsLst = new FileInputStream(dmedsLst);
						)
					{
						
						
						if (isCancelado()) 
						{
							throw new InterruptedException();
						}
						ZipEntry dl = new ZipEntry(dmedsLst.getName());
						out.putNextEntry(dl);
						int bytesRead;
						
						while((bytesRead = inDmedsLst.read(buffer)) != -1)
						{
							out.write(buffer, 0, bytesRead);
							count += 4096;
							int value = (int)((((float) count / (float) sizeFile)) * 1000000);
							progressoBackupVisao.setValue(value);	
						}
						for(int i = 0; i < files.length; i++)
						{
							sizeFile += files[i].length();
						}
						for(int i = 0; i < files.length; i++)
						{
							 sleep(50);
							 try(FileInputStream inDmed = new FileInputStream(files[i]);)
							 {
								ZipEntry entry = new ZipEntry(files[i].getName());
								if (isCancelado()) 
								{
									throw new InterruptedException();
								}
								setCabecalhoArquivoDeclaracao(entry);
								out.putNextEntry(entry);	
								
								while((bytesRead = inDmed.read(buffer)) != -1)
								{
									if (isCancelado()) 
									{
										throw new InterruptedException();
									}
									out.write(buffer, 0, bytesRead);
									count += 4096;
									int value = (int)((((float) count / (float) sizeFile)  ) * 100);
									progressoBackupVisao.setValue(value);	
								}
							}
							 // Removes this declaration's list once its file is copied;
							 // criarDmedsLst writes a new one for the next declaration.
							 dmedsLst.delete();
						}
						setCabecalhoArquivoZIP(out);
					}
					catch(FileNotFoundException e)
					{
						// Unlike the IOException case, the zip file is not deleted, and the
						// exception ends the whole loop.
						System.err.println("Erro em Backup.java : " + e.getMessage());
						throw new RuntimeException("Não foi possível gravar o arquivo no local desejado. "
								+ "Verifique se há espaço suficiente ou escolha outro local.");
					}
					catch(IOException e)
					{
						System.gc();
						new File(zipFile).delete();
						throw new RuntimeException("Não foi possível gravar o arquivo no local desejado. "
								+ "Verifique se há espaço suficiente ou escolha outro local.");
					}
					catch (InterruptedException e) 
					{
						Thread.currentThread().interrupt();
						System.gc();
						// Does not return. The loop stops here, so the remaining declarations'
						// zips are left untouched.
						new File(zipFile).delete();
						// After the break, avancarEvento below still runs, unlike the cancel path
						// in the single-archive mode.
						break;
					}
				}
			}
		}
		// Reached after a finished single archive or after the per-declaration loop, including a
		// cancel there; thrown exceptions skip it.
		progressoBackupVisao.avancarEvento();
	}
	
	/**
	 * Writes the fixed extra field that Restaurar.run requires on every declaration it restores.
	 */
	public void setCabecalhoArquivoDeclaracao(ZipEntry entry)
	{
		// Num bloco extra com id e tamanho (13): o ZipFile do JDK 17 recusa campo extra sem eles.
		entry.setExtra("DM\r\000208KAKDJ10201".getBytes());
	}
	
	/**
	 * Gives every archive the same fixed zip comment.
	 */
	public void setCabecalhoArquivoZIP(ZipOutputStream out)
	{
		out.setComment("BACKUP DMED ANO 2024");
	}

	private void criarDmedsLst(String linha) 
	{
		// Backslashes become "//"; the file is deleted first so that FileWriter starts from empty.
		String pathLst = (UtilsFile.getBancoDir()+"dmeds.lst").replace("\\", "//") ;
		new File(pathLst).delete();
		try (FileWriter dmeds = new FileWriter(pathLst);) 
		{
			dmeds.write(linha);
		}
		catch (IOException e) 
		{
			// A write failure is only printed, so the FileInputStream on dmeds.lst in run may then
			// fail with FileNotFoundException.
			e.printStackTrace();
		}
	}
	public boolean isNenhumaGravada() {
		return nenhumaGravada;
	}

	public void setNenhumaGravada(boolean nenhumaGravada) {
		this.nenhumaGravada = nenhumaGravada;
	}

	/**
	 * Checked between chunks by run; the thread stops at its next check, not at once.
	 */
	public static void setCancelado(boolean b) {
		cancelado = b;		
	}
	
	public static boolean isCancelado() {
		return cancelado;
	}
}
