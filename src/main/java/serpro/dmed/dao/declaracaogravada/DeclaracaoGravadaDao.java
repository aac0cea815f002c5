/*
 * Finds saved DMED declaration files on disk and turns each into an IDeclaracaoGravada summary.
 * The public listing methods pick candidate files by name pattern, then getInformacoesDeclaracao
 * opens the .DEC file and reads its first three lines through DmedDAO to fill year, NI, name and
 * original or rectifying type. In the default saved-declarations directory the search descends
 * into subfolders; any other folder is scanned only at its top level. Receipts are kept only when
 * their declaration exists, and declarations only when their receipt is missing.
 */
package serpro.dmed.dao.declaracaogravada;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.dmed.IDmedDAO;
import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.declaracaogravada.DeclaracaoGravada;
import serpro.dmed.negocio.declaracaogravada.IDeclaracaoGravada;
import serpro.dmed.negocio.dmed.Dmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;

public class DeclaracaoGravadaDao implements IDeclaracaoGravadaDao {
	/**
	 * Matches whole names such as 12345678000199-Dmed-2024-0001-A-B.REC: fourteen digits, Dmed or
	 * DMED, the year 2024, four digits and two word groups.
	 */
	private static final String REGEXP_ENCONTRAR_RECIBOS = "\\d{14}-D((med)|(MED))-2024-\\d{4}-\\w*-\\w*.REC";
	/**
	 * Same shape as the receipt pattern, but for .DEC declaration files.
	 */
	private static final String REGEXP_ENCONTRAR_DECLARACOES = "\\d{14}-D((med)|(MED))-2024-\\d{4}-\\w*-\\w*.DEC";
	
	/**
	 * A null or empty path falls back to the saved-declarations directory. Each receipt's
	 * declaration is parsed with pegarDataDeclaracao false, so the entry reports the receipt's
	 * folder, name and date; declarations that fail to parse are dropped without notice.
	 */
	@Override
	public List<IDeclaracaoGravada> listarRecibos(String path) {
		if (path == null || path.isEmpty()) {
			path = UtilsFile.getDeclaracoesGravadasDir();
		}
		List<IDeclaracaoGravada> lista = new ArrayList<IDeclaracaoGravada>();
		List<File> recibos = getRecibos(path);
		for (File r : recibos) {
			IDeclaracaoGravada declaracao = new DeclaracaoGravada();
			if (getInformacoesDeclaracao(declaracao, Utils.getNomeDeclaracaoFromNomeRecibo(r.getAbsolutePath()), false)) {
				lista.add(declaracao);
			}
		}
		return lista;
	}

	private List<File> getRecibos(String path) {
		if (path == null || path.isEmpty()) {
			path = UtilsFile.getDeclaracoesGravadasDir();
		}
		List<File> recibos = new LinkedList<File>();
		// The plain string comparison decides the search depth, so the default directory written
		// differently is scanned without recursion.
		if (path.equals(UtilsFile.getDeclaracoesGravadasDir())) {
			// Pegar dados do diretorio de trabalho, portanto, busca recursiva
			if (UtilsFile.fileExists(path)) {
				File folderDmed = new File(path);
				recibos = getRecibosNaPastaESubpastas(folderDmed.getAbsolutePath());
			}
		} else {
			// Pegar dados de outro diretorio escolhido pelo usuario, portanto, busca simples
			if (UtilsFile.fileExists(path)) {
				File folder = new File(path);
				recibos = getRecibosNaPasta(folder.getAbsolutePath());
			}				
		}
		// Ordenar a lista de recibos encontrados
		Collections.sort(recibos);
		return recibos;
	}
	
	/**
	 * Depth-first: the folder's own receipts come first, then those of each subdirectory in
	 * listFiles order.
	 */
	private List<File> getRecibosNaPastaESubpastas(String path) {
		if (path == null || path.isEmpty()) {
			path = UtilsFile.getDeclaracoesGravadasDir();
		}
		
		List<File> recibos = new LinkedList<File>();
		File folder = new File(path);

		recibos = getRecibosNaPasta(folder.getAbsolutePath());
		
		for (File f : folder.listFiles()) {
			if (f.isDirectory()) {
				List<File> recibosEncontrados = getRecibosNaPastaESubpastas(f.getAbsolutePath());
				if (recibosEncontrados != null) {
					for (File r : recibosEncontrados) {
						recibos.add(r);
					}
				}
			}
		}
		return recibos;
	}	
	
	private List<File> getRecibosNaPasta(String path) {
		if (path == null || path.isEmpty()) {
			path = UtilsFile.getDeclaracoesGravadasDir();
		}
		
		File folder = new File(path);
		
		// traz somente os recibos, conforme REGEXP_ENCONTRAR_RECIBOS
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				Pattern pattern = Pattern.compile(REGEXP_ENCONTRAR_RECIBOS);
				return pattern.matcher((new File(name)).getName()).matches();
			}
		};
		
		File[] files = folder.listFiles(filter);

		List<File> lista = new LinkedList<File>();
		for (File f : files) {
			// Olha so se existe o .DEC equivalente ao .REC
			if (UtilsFile.fileExists(Utils.getNomeDeclaracaoFromNomeRecibo(f.getAbsolutePath()))) {
				lista.add(f);
			}
		}
	    return lista;
	}

	/**
	 * Each .DEC without a .REC is parsed with pegarDataDeclaracao true, so name, folder and date
	 * come from the declaration file itself.
	 */
	@Override
	public List<IDeclaracaoGravada> listarDeclaracoesSemRecibo(String path) {
		if (path == null || path.isEmpty()) {
			path = UtilsFile.getDeclaracoesGravadasDir();
		}
		List<IDeclaracaoGravada> lista = new ArrayList<IDeclaracaoGravada>();
		List<File> recibos = getDeclaracoesSemRecibo(path);
		for (File r : recibos) {
			IDeclaracaoGravada declaracao = new DeclaracaoGravada();
			if (getInformacoesDeclaracao(declaracao, Utils.getNomeDeclaracaoFromNomeRecibo(r.getAbsolutePath()), true)) {
				lista.add(declaracao);
			}
		}
		return lista;
	}

	private List<File> getDeclaracoesSemRecibo(String path) {
		if (path == null || path.isEmpty()) {
			path = UtilsFile.getDeclaracoesGravadasDir();
		}
		List<File> recibos = new LinkedList<File>();
		if (path.equals(UtilsFile.getDeclaracoesGravadasDir())) {
			// Pegar dados do diretorio de trabalho, portanto, busca recursiva
			if (UtilsFile.fileExists(path)) {
				File folderDmed = new File(path);
				recibos = getDeclaracoesSemReciboNaPastaESubpastas(folderDmed.getAbsolutePath());
			}
		} else {
			// Pegar dados de outro diretorio escolhido pelo usuario, portanto, busca simples
			if (UtilsFile.fileExists(path)) {
				File folder = new File(path);
				recibos = getDeclaracoesSemReciboNaPasta(folder.getAbsolutePath());
			}				
		}
		// Unlike getRecibos, this list is returned unsorted.
		return recibos;
	}
	
	/**
	 * Mirrors getRecibosNaPastaESubpastas: declarations without receipts from this folder first,
	 * then from each subdirectory.
	 */
	private List<File> getDeclaracoesSemReciboNaPastaESubpastas(String path) {
		if (path == null || path.isEmpty()) {
			path = UtilsFile.getDeclaracoesGravadasDir();
		}
		List<File> declaracoes = new LinkedList<File>();
		File folder = new File(path);
		declaracoes = getDeclaracoesSemReciboNaPasta(folder.getAbsolutePath());
		for (File f : folder.listFiles()) {
			if (f.isDirectory()) {
				List<File> declaracoesEncontradas = getDeclaracoesSemReciboNaPastaESubpastas(f.getAbsolutePath());
				if (declaracoesEncontradas != null) {
					for (File r : declaracoesEncontradas) {
						declaracoes.add(r);
					}
				}
			}
		}
		return declaracoes;
	}	
	
	private List<File> getDeclaracoesSemReciboNaPasta(String path) {
		if (path == null || path.isEmpty()) {
			path = UtilsFile.getDeclaracoesGravadasDir();
		}

		File folder = new File(path);
		
		// traz somente as declaracoes, conforme REGEXP_ENCONTRAR_DECLARACOES
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				Pattern pattern = Pattern.compile(REGEXP_ENCONTRAR_DECLARACOES);
				return pattern.matcher((new File(name)).getName()).matches();
			}
		};
		
		File[] files = folder.listFiles(filter);

		List<File> lista = new LinkedList<File>();
		for (File f : files) {
			// Olha so se existe um .REC equivalente ao .DEC, se nao tiver adiciona na lista
			if (! UtilsFile.fileExists(Utils.getNomeReciboFromNomeDeclaracao(f.getAbsolutePath()))) {
				lista.add(f);
			}
		}
	    return lista;
	}	

	/**
	 * Returns true only when the file opens, its second line is a RESPO record and each Dmed or
	 * DECPJ line present loads through DmedDAO; on false, declaracao may be left partly filled.
	 * pegarDataDeclaracao chooses whether name, folder and date describe the .DEC itself or its
	 * receipt.
	 */
	private boolean getInformacoesDeclaracao(IDeclaracaoGravada declaracao, String nomeDeclaracao, Boolean pegarDataDeclaracao) {
	    File file = new File(nomeDeclaracao);
	    try(BufferedReader in = new BufferedReader(new FileReader(file.getAbsolutePath()))) {
	    	IDmed dmed = new Dmed();
	    	// The same Dmed object receives both the Dmed and the DECPJ lines, so the fields read
	    	// afterwards may come from either.
	    	IDmedDAO daoDmed = new DmedDAO(IObjetoNegocioFactory.EOperacao.IMPORTAR);
	    	String line = null;
	    	
	   	 	// Dmed
	    	if ((line = in.readLine()) == null) {
	    		return false;
	    	}

	    	// The -1 limit keeps trailing empty fields; an empty line still yields one empty
	    	// element, so get(0) does not fail.
	    	List<String> lista = new ArrayList<String>(Arrays.asList(line.split("\\|", -1)));
	    	// Dmed
	    	if (lista.get(0).toUpperCase().equals(String.valueOf("Dmed").toUpperCase())) {
	    		if (!daoDmed.loadFromString(line, dmed)) {
		    		return false;
	    		}
	    	}
	    	
	    	// RESPO
	    	if ((line = in.readLine()) == null) {
	    		return false;
	    	}

	    	lista = new ArrayList<String>(Arrays.asList(line.split("\\|", -1)));
	    	// RESPO
	    	if (lista.get(0).toUpperCase().equals(String.valueOf("RESPO").toUpperCase())) {
	    	
		    	// DECPJ
		    	if ((line = in.readLine()) == null) {
		    		return false;
		    	}
		    	
		    	lista = new ArrayList<String>(Arrays.asList(line.split("\\|", -1)));
		    	// DECPJ
		    	if (lista.get(0).toUpperCase().equals(String.valueOf("DECPJ").toUpperCase())) {
		    		if (!daoDmed.loadFromString(line, dmed)) {
			    		return false;
		    		}
		    	}
		    	
		    	declaracao.setAnoCalendario(dmed.getAnoCalendario().asString());
		    	declaracao.setNi(dmed.getDeclarante().getNi());
		    	declaracao.setNomeDeclarante(dmed.getDeclarante().getNome().asString());
		    	// inRetificadora N maps to O (original); any other value, for example S, maps to
		    	// R.
		    	if (dmed.getInRetificadora().asString().equals("N")) {
		    		declaracao.setTipoDeclaracao("O");
		    	} else {
		    		declaracao.setTipoDeclaracao("R");
		    	}
		    	// Se pegarDataDeclaracao, entao é a data da Declaracao, nao do Recibo do arquivo
		    	if (! pegarDataDeclaracao) {
			    	file = new File(Utils.getNomeReciboFromNomeDeclaracao(nomeDeclaracao));
		    	}
		    	declaracao.setCaminhoArquivo(file.getParent());
		    	declaracao.setNomeArquivo(file.getName());
		    	// File.lastModified gives 0 for a missing or unreadable file, which becomes the
		    	// epoch date.
		    	Date dataArquivo = new Date(file.lastModified());
		    	DataDmed data = new DataDmed();
		    	data.setConteudo(dataArquivo);
		    	declaracao.setDataGravacao(data);
	    	} else {
	    		return false;
	    	}
	    	return true;
		} catch (IOException e) {
			System.out.println("Erro: " + e.getMessage());
			return false;
		}
	}
	
	/**
	 * Lists receipts in the default directory and prints the folder of each.
	 */
	public static void main(String[] args) {
		DeclaracaoGravadaDao dao = new DeclaracaoGravadaDao();
		List<IDeclaracaoGravada> declaracoes = dao.listarRecibos(null);
		if (declaracoes != null) {
			for (IDeclaracaoGravada d : declaracoes) {
				System.out.println (d.getCaminhoArquivo());
			}
		}
	}	
}
