/*
 * Works out the program's folders from the process's current directory and wraps the file
 * operations the rest of the program uses: checks, creation, deletion, copy and move, reading and
 * appending the declaration file, zip checks and checksums. Every working-folder helper builds on
 * getDiretorioTrabalho, so all of them move with the working directory. getLogDir also creates its
 * folder, and getTempFolder relies on that. The static counter changes only in appendToFile and
 * setAppendToFileCounter, so it keeps growing across files until it is set back. Most methods
 * report failure with false, null or an empty value instead of throwing.
 */
package serpro.dmed.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;

import serpro.dmed.db.HibernateUtil;

/**
 * Arquivos e pastas do programa. As pastas de trabalho ficam sob o diretório corrente e terminam
 * com separador.
 */
public class UtilsFile {

	// Codificação do arquivo da declaração, na gravação e na releitura.
	private static final Charset CHARSET_DECLARACAO = StandardCharsets.ISO_8859_1;

	// Linhas gravadas por appendToFile, conferidas com as do arquivo em ArquivoGravado.
	private static int appendToFileCounter = 0;

	/** Imagem do classpath; o caminho pode vir com File.separator. Nunca null. */
	public static ImageIcon getImageIcon(String caminho) {
		// Classpath resource names use '/', so a Windows path such as "imagens\ok.png" becomes
		// "imagens/ok.png". A missing resource gives an empty ImageIcon, so callers never need a
		// null check.
		URL url = Thread.currentThread().getContextClassLoader().getResource(caminho.replace('\\', '/'));
		return url == null ? new ImageIcon() : new ImageIcon(url);
	}

	public static String getImagensDir() {
		return Constantes.PASTA_IMAGENS + "/";
	}

	public static String getRelatorioDir() {
		return Constantes.PASTA_RELATORIOS + "/";
	}

	private static String getDiretorioTrabalho() {
		// new File("").getAbsolutePath() is the current working directory, so every folder built
		// here depends on where the process was started.
		return new File("").getAbsolutePath() + File.separator;
	}

	public static String getBancoDir() {
		return getDiretorioTrabalho() + Constantes.PASTA_DADOS + File.separator;
	}

	/** Pasta temporária e de logs (dados/temp/), criada se faltar. */
	public static String getLogDir() {
		String dir = getBancoDir() + Constantes.PASTA_LOG + File.separator;
		// mkdirs returns false when the folder already exists, and the result is ignored, so
		// repeated calls are harmless.
		directoryCreate(dir);
		return dir;
	}

	/** A pasta de getLogDir, sem o separador final. */
	public static String getTempFolder() {
		// Going through File drops the trailing separator that getLogDir adds.
		return new File(getLogDir()).getPath();
	}

	public static String getDeclaracoesGravadasDir() {
		return getDiretorioTrabalho() + Constantes.DECLARACOES_GRAVADAS + File.separator;
	}

	/** Pasta das cópias de segurança. */
	public static String getCaminhoCopSeg() {
		return getDiretorioTrabalho() + "copseg" + File.separator;
	}

	public static void criaCaminhoCopSeg() {
		directoryCreate(getCaminhoCopSeg());
	}

	/** Arquivo .mv.db do banco da declaração. */
	public static String getCaminhoArquivoBanco(String ni, String anoCalendario) {
		return getBancoDir() + HibernateUtil.getNomeBanco(anoCalendario, ni) + Constantes.SUFIXO_BANCO;
	}

	/** Apaga os arquivos de swap deixados pelos relatórios em dados/temp. */
	public static void apagarArquivosSwapRelatorio() {
		// Unlike getLogDir, this does not create the folder. listFiles gives null when the folder
		// is missing, which the check below covers.
		File[] arquivos = new File(getBancoDir() + Constantes.PASTA_LOG).listFiles();
		if (arquivos != null) {
			for (File arquivo : arquivos) {
				if (arquivo.getName().startsWith("swap_")) {
					// The delete result is ignored, so a swap file that cannot be deleted stays
					// until a later call.
					arquivo.delete();
				}
			}
		}
	}

	public static boolean fileExists(String arquivo) {
		return new File(arquivo).exists();
	}

	public static boolean directoryExists(String diretorio) {
		return new File(diretorio).isDirectory();
	}

	public static boolean directoryCreate(String diretorio) {
		// Creates any missing parent folders too. It returns false both when the folder already
		// exists and when creation fails.
		return new File(diretorio).mkdirs();
	}

	public static boolean diretorioExistePodeGravar(String diretorio) {
		File dir = new File(diretorio);
		return dir.isDirectory() && dir.canWrite();
	}

	public static boolean deleteFile(String arquivo) {
		return new File(arquivo).delete();
	}

	/** Apaga o arquivo; com lancarExcecao, a falha vira IOException. */
	public static void deleteFile(String arquivo, boolean lancarExcecao) throws IOException {
		// File.delete also returns false for a file that does not exist, so with lancarExcecao a
		// missing file throws too.
		if (!deleteFile(arquivo) && lancarExcecao) {
			throw new IOException("Não foi possível apagar o arquivo " + arquivo);
		}
	}

	public static boolean renameFile(String origem, String destino) {
		// renameTo reports failure only through the returned false, for example across file
		// systems or when the target exists on some platforms.
		return new File(origem).renameTo(new File(destino));
	}

	public static void copyFile(String origem, String destino) throws IOException {
		Files.copy(Paths.get(origem), Paths.get(destino), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Move o arquivo para dentro da pasta. */
	public static void moveFile(File arquivo, File pasta) throws IOException {
		// The target is pasta plus the file's own name. A file of that name already in the folder
		// is replaced.
		Files.move(arquivo.toPath(), new File(pasta, arquivo.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Acrescenta as linhas ao arquivo da declaração, com o line.separator do momento. */
	public static boolean appendToFile(String arquivo, List<String> linhas) {
		// Read on every call, so a change to the property affects the next append.
		String fimLinha = System.getProperty("line.separator");
		// The true flag opens the file for appending and creates it if it is missing.
		try (Writer out = new OutputStreamWriter(new FileOutputStream(arquivo, true), CHARSET_DECLARACAO)) {
			for (String linha : linhas) {
				out.write(linha);
				out.write(fimLinha);
			}
		} catch (IOException e) {
			// On failure some lines may already be in the file, but the counter is left unchanged.
			System.out.println("Erro: " + e.getMessage());
			return false;
		}
		// Counted only after the writer closed without error. Two calls with 3 lines each add 6.
		appendToFileCounter += linhas.size();
		return true;
	}

	public static int getAppendToFileCounter() {
		return appendToFileCounter;
	}

	public static void setAppendToFileCounter(int valor) {
		appendToFileCounter = valor;
	}

	/** Leitor do arquivo da declaração, na codificação de appendToFile. */
	public static BufferedReader getArquivoCharset(String arquivo) throws IOException {
		return new BufferedReader(new InputStreamReader(new FileInputStream(arquivo), CHARSET_DECLARACAO));
	}

	/** Linhas do arquivo; vazia se não puder ser lido. */
	public static List<String> readArquivo(String arquivo) {
		try {
			// Reads with the platform's default charset. Any IOException, including a missing
			// file, gives an empty list.
			return Files.readAllLines(Paths.get(arquivo), Charset.defaultCharset());
		} catch (IOException e) {
			return new ArrayList<String>();
		}
	}

	public static String extractFileName(String caminho) {
		return new File(caminho).getName();
	}

	/** Pasta do caminho, com separador final; "" se não houver. */
	public static String extractFilePath(String caminho) {
		// A bare name such as "dmed.txt" has no parent, so the result is "".
		File pasta = new File(caminho).getParentFile();
		return pasta == null ? "" : pasta.getPath() + File.separator;
	}

	/** Pasta do caminho ou, se ela não existir, o diretório corrente. */
	public static String extractFilePathVerifyFileExist(String caminho) {
		String pasta = extractFilePath(caminho);
		// An empty result from extractFilePath is not a directory, so a bare file name falls back
		// to the current directory.
		return directoryExists(pasta) ? pasta : new File("").getAbsolutePath();
	}

	/** Extensão sem o ponto; "" se não houver. */
	public static String extractFileExt(String caminho) {
		String extensao = getExtension(new File(caminho));
		return extensao == null ? "" : extensao;
	}

	/** Extensão sem o ponto; null se não houver. */
	public static String getExtension(File arquivo) {
		String nome = arquivo.getName();
		// i > 0 rejects names that only start with a dot (".ini" gives null), and i < length - 1
		// rejects a trailing dot ("a." gives null). "dados.tar.gz" gives "gz".
		int i = nome.lastIndexOf('.');
		return (i > 0 && i < nome.length() - 1) ? nome.substring(i + 1) : null;
	}

	/** Verdadeiro se o caminho fica num CD/DVD. */
	public static boolean isCDROM(String caminho) {
		File arquivo = new File(caminho).getAbsoluteFile();
		// getFileStore needs an existing path, so the loop climbs to the nearest existing
		// ancestor. If none exists, arquivo ends as null, the toPath call fails, and the catch
		// returns false.
		while (arquivo != null && !arquivo.exists()) {
			arquivo = arquivo.getParentFile();
		}
		try {
			// The store type is upper-cased before it is compared with the optical-disc file
			// system names.
			String tipo = Files.getFileStore(arquivo.toPath()).type().toUpperCase();
			return tipo.equals("CDFS") || tipo.equals("UDF") || tipo.equals("ISO9660");
		} catch (Exception e) {
			return false;
		}
	}

	/** Arquivo escolhido para importação: precisa existir e poder ser lido. */
	public static boolean isFileDeclaracao(String caminho) {
		File arquivo = new File(caminho);
		return arquivo.isFile() && arquivo.canRead();
	}

	public static boolean isZipValid(File arquivo) {
		// Opening the ZipFile reads the zip's central directory, so the empty body is enough. Any
		// read or format error makes the file invalid.
		try (ZipFile zip = new ZipFile(arquivo)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Falso se a cópia traz bancos .FDB, isto é, foi gravada em outra versão do programa. */
	public static boolean isFileFdbValido(File arquivo) {
		try (ZipFile zip = new ZipFile(arquivo)) {
			Enumeration<? extends ZipEntry> entradas = zip.entries();
			while (entradas.hasMoreElements()) {
				// Entry names are upper-cased, so the suffix test does not depend on the case
				// stored in the zip. An unreadable zip also returns false.
				if (entradas.nextElement().getName().toUpperCase().endsWith(Constantes.SUFIXO_BANCO_FIREBASE)) {
					return false;
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Hash do arquivo (algoritmo de MessageDigest) em hexadecimal, como bytes ASCII: assim
	 * new String(...) dá o mesmo texto em qualquer codificação.
	 */
	public static byte[] getFileHashCheckSum(String arquivo, String algoritmo) throws NoSuchAlgorithmException, IOException {
		MessageDigest md = MessageDigest.getInstance(algoritmo);
		// DigestInputStream feeds every byte it reads to md, so the stream must be read to the end
		// before digest is called.
		try (InputStream is = new DigestInputStream(new BufferedInputStream(new FileInputStream(arquivo)), md)) {
			lerAteOFim(is);
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : md.digest()) {
			// Each byte becomes two lowercase hex digits, with negative bytes taken as unsigned:
			// -1 gives "ff". A 32-byte SHA-256 digest therefore gives 64 ASCII bytes.
			hex.append(String.format("%02x", b));
		}
		return hex.toString().getBytes(StandardCharsets.US_ASCII);
	}

	/** CRC32 do arquivo. */
	public static long checksumBufferedInputStream(String arquivo) throws IOException {
		try (CheckedInputStream is = new CheckedInputStream(new BufferedInputStream(new FileInputStream(arquivo)), new CRC32())) {
			lerAteOFim(is);
			// The checksum is valid only after the whole file has passed through the stream.
			return is.getChecksum().getValue();
		}
	}

	private static void lerAteOFim(InputStream is) throws IOException {
		byte[] buffer = new byte[8192];
		// The data is thrown away. Only the digest or checksum that the wrapping stream keeps
		// matters.
		while (is.read(buffer) != -1) {
		}
	}
}
