/*
 * Restores chosen declarations from a backup zip on its own thread. A first pass over the entries
 * checks that every selected entry carries Backup's extra-field marker and adds up their sizes;
 * any mismatch aborts before anything is extracted. A second pass checks each entry name against
 * path escape, extracts it to the temp folder, then moves it into the bank directory and imports
 * it with Importador. The view is asked before an existing database is replaced, and a declaration
 * that the master already lists is refused. cancelouTodas starts true and becomes false when an
 * import begins.
 */
package serpro.dmed.controlador.backup;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.db.h2.Importador;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.backup.IProgressoBackupVisao;
import serpro.dmed.visao.backup.restaurar.IRestaurarBackupVisao;

public class Restaurar extends Thread
{	private static boolean cancelado;
	private IProgressoBackupVisao progressoBackupVisao;
	private String zipFile;
	/**
	 * Each string is matched as a substring of entry names; characters 0–13 and 14–17 are also
	 * passed as two separate keys to the view and the DAO.
	 */
	private String[] dmedsSelecionadas;
	private boolean cancelouTodas;
	public Restaurar(IProgressoBackupVisao barraProgressoVisao, String zipFile, String[] dmedsSelecionadas) 
	{
		this.progressoBackupVisao = barraProgressoVisao;
		this.zipFile = zipFile;
		this.dmedsSelecionadas = dmedsSelecionadas;
	}
	
	@SuppressWarnings("unchecked")
	public void run() 
	{
		String tempFolder = UtilsFile.getTempFolder() + File.separator;
		Importador importador = new Importador();
		
		// significa cancelar todas as restaurações 
		setCancelouTodas(true);
		
		int BUFFER = 2048;
		long sizeFile = 0;
		long count = 0;
		int i = 0;
		try (ZipFile zipfile = new ZipFile(zipFile);)
		{
			Enumeration e = zipfile.entries();
			
			while(e.hasMoreElements()) 
			{
				ZipEntry entry = (ZipEntry) e.nextElement();
				if(podeDescompactar(entry.getName()))
				{        
					// An entry whose extra field differs from the marker aborts the whole restore
					// through the generic catch.
					String retorno = new String(entry.getExtra());
					if(!retorno.equals("DM\r\000208KAKDJ10201"))
					{
						System.out.println("+"+retorno+"+");
						System.out.println("-"+"208KAKDJ10201"+"-");
						throw new Exception("Arquivo de Backup corrompido");
					}
					sizeFile += entry.getSize();
				}
			}
			
			e = zipfile.entries();
			while(e.hasMoreElements()) 
			{
				ZipEntry entry = (ZipEntry) e.nextElement();
				if(podeDescompactar(entry.getName()))
				{        
					// The name must resolve strictly inside both the temp folder and the bank
					// directory, so a name such as "../x.mv.db" is rejected.
					if(!estaDentroDaPasta(tempFolder, entry.getName())
						|| !estaDentroDaPasta(UtilsFile.getBancoDir(), entry.getName()))
					{
						throw new Exception("Arquivo de Backup corrompido");
					}
					// sleep is interruptible, so an interrupt ends the run through the
					// InterruptedException catch.
					sleep(500);
					// Never -1 here, since podeDescompactar has already matched the same name.
					i = getIndiceDaDeclaracao(entry.getName());
					// Extrai a declaração para a pasta temporária
					String dbZip = tempFolder + entry.getName();

					try(BufferedInputStream is = new BufferedInputStream(zipfile.getInputStream(entry));
						FileOutputStream fos = new FileOutputStream(dbZip);
						BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
						) 
						{
							 byte data[] = new byte[BUFFER];
							 int multiplicador;
							 // A zero total would divide by zero, so it is forced to 1 and the
							 // multiplier changes.
							 if (sizeFile == 0)
							 {
								 sizeFile = 1;
								 multiplicador = 1000000;
							 }
							 else
								 multiplicador = 100;
							 
							 int bytesRead;
							 while((bytesRead = is.read(data, 0, BUFFER)) != -1) 
							 {
								dest.write(data, 0, bytesRead);
								// Adds the buffer size per read, e.g. 4096/6144*100 = 66 after two
								// reads of a 6144-byte total.
								count += 2048;
								int value = (int)((((float) count / (float) sizeFile)) * multiplicador);
								progressoBackupVisao.setValue(value);	
							 }
						}
												
					File db = new File(UtilsFile.getBancoDir() + entry.getName());			
					// Cancel is checked once per entry, after extraction and before the bank
					// directory is changed.
					if (isCancelado()) 
					{
						throw new InterruptedException();
					}
					
					// Se o banco já existir, pergunta se pode sobrepor.
					if(db.exists())
					{
						if(
							((IRestaurarBackupVisao)progressoBackupVisao)
							.podeSobrepor(dmedsSelecionadas[i].substring(0,14), dmedsSelecionadas[i].substring(14,18))
						   )
						{
							
							
							// The existing database is removed first so the move can put the
							// extracted file in its place.
							new File(UtilsFile.getBancoDir() + entry.getName()).delete();
							
							// Move o banco extraído para o diretório de bancos e o importa
							UtilsFile.moveFile(new File(dbZip), new File(UtilsFile.getBancoDir()));
							// significa que pelo menos uma foi importada
							setCancelouTodas(false);
							importador.importar(db.getName());
						}
						else
						{
							// Declined, so only the extracted temp copy is discarded.
							new File(dbZip).delete();
						}
					}
					// Se não existir o arquivo nem declaração com o mesmo NI e ano, importa sem perguntar.
					else
					{
						DmedMasterDAO dmedMasterDAO = new DmedMasterDAO();
						
						List<DmedMasterDominio> dmeds = 
								dmedMasterDAO.findByCnpjBasicoAnoCalendario(dmedsSelecionadas[i].substring(14,18), 
										dmedsSelecionadas[i].substring(0,14));
						// The database is imported only when the master has no record for this
						// pair of keys.
						if(dmeds.isEmpty())
						{
							
							// Move o banco extraído para o diretório de bancos e o importa
							UtilsFile.moveFile(new File(dbZip), new File(UtilsFile.getBancoDir()));
							// significa que pelo menos uma foi importada
							setCancelouTodas(false);
							importador.importar(db.getName());
						}
						else
						{
							((IRestaurarBackupVisao)progressoBackupVisao)
								.jaExisteNiBasico(dmedsSelecionadas[i].substring(0,14), dmedsSelecionadas[i].substring(14,18));
						}
					}
				}
			}
		}	 
	    catch (InterruptedException e) 
	    {
			Thread.currentThread().interrupt();
			System.gc();
			return;
		}
		catch (Exception e) 
		{
			// Also receives the "Arquivo de Backup corrompido" messages thrown by both validation
			// checks.
			progressoBackupVisao.erroTratador(e.getMessage());
			e.printStackTrace();
			return;
		}
		progressoBackupVisao.avancarEvento();
	}
	
	public static boolean isCancelado() {
		return cancelado;
	}

	public static void setCancelado(boolean cancelado) {
		Restaurar.cancelado = cancelado;
	}

	/**
	 * Compares canonical paths; nome is joined to pasta with no separator added, so pasta must end
	 * with one, and a name that resolves to pasta itself is rejected.
	 */
	private boolean estaDentroDaPasta(String pasta, String nome) throws IOException
	{
		File base = new File(pasta).getCanonicalFile();
		File destino = new File(pasta + nome).getCanonicalFile();
		return !destino.equals(base) && destino.toPath().startsWith(base.toPath());
	}

	/**
	 * True if any selected string occurs anywhere in the entry name.
	 */
	private boolean podeDescompactar(String entry)
	{
		for(int i = 0; i < dmedsSelecionadas.length; i++)
		{
			if(entry.indexOf(dmedsSelecionadas[i]) >= 0 )
			{
				return true;
			}
		}
		return false;
	}
	private int getIndiceDaDeclaracao(String entry)
	{
		for(int i = 0; i < dmedsSelecionadas.length; i++)
		{
			if(entry.indexOf(dmedsSelecionadas[i]) >= 0 )
			{
				return i;
			}
		}
		return -1;
	}
	/**
	 * Reads fixed positions 23–26 of the entry name; a shorter name throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getAnoCalendario(String entry)
	{
		return entry.substring( 23, 27);
	}
	/**
	 * Reads fixed positions 9–22 of the entry name.
	 */
	private String getNI(String entry)
	{
		return entry.substring(9, 23);
	}

	/**
	 * Read after the thread ends; it stays true if no import began, including on error or cancel.
	 */
	public boolean isCancelouTodas() {
		return cancelouTodas;
	}

	public void setCancelouTodas(boolean cancelouTodas) {
		this.cancelouTodas = cancelouTodas;
	}
}
