/*
 * Checks that a delivery receipt file and the declaration file it points to belong together and
 * are intact, and fills DadosRecibo and DadosDeclaracao for printing. validarArquivoRecebido is
 * the entry point: it confirms both files exist, then getDadosFromRecibo parses the fixed-width
 * HC, RC, optional NC, VC and TC receipt lines and checks their chained CRCs, and
 * getDadosFromDeclaracao reads the declaration records, sums counts and amounts, matches the
 * receipt number and compares an MD5 of the declaration body with the hash stored in the file.
 * Every failure path that sets mensagemRetornoValidacao also returns false, so callers read the
 * message after a false result.
 */
package serpro.dmed.negocio.recibo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.tools.codec.Base64Encoder;

import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.dmed.IDmedDAO;
import serpro.dmed.dao.responsavel.IResponsavelPreenchimentoDAO;
import serpro.dmed.dao.responsavel.ResponsavelPreenchimentoDAO;
import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dmed.Dmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.importacao.LerArquivoImportacao;
import serpro.dmed.negocio.importacao.RegImportacao;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.util.UtilsNumber;
import serpro.hash.Crc32;
import serpro.ppgd.negocio.CPF;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.Valor;
import serpro.util.PLong;

public class ComplementoRecibo extends ObjetoNegocio implements IComplementoRecibo{

	/**
	 * Fixed job and office titles that linhaNcToDadosRecibo copies into the penalty data, chosen
	 * from the NC line's position and role codes.
	 */
	private final String DESCRICAO_CARGO_AUDITOR = "AUDITOR-FISCAL DA RECEITA FEDERAL DO BRASIL";
	private final String DESCRICAO_CARGO_ANALISTA = "ANALISTA-TRIBUTÁRIO DA RECEITA FEDERAL DO BRASIL";
	private final String DESCRICAO_ORGAO_DELEGACIA = "DELEGACIA DA RECEITA FEDERAL DO BRASIL";
	private final String DESCRICAO_ORGAO_INSPETORIA = "INSPETORIA DA RECEITA FEDERAL DO BRASIL";
		
	private DadosDeclaracao dadosDeclaracao;
	
	private DadosRecibo dadosRecibo;
	
	/**
	 * Only failure paths assign this and nothing clears it, so it describes the most recent false
	 * result.
	 */
	private String mensagemRetornoValidacao;
	
	/**
	 * Both holders are created here and only filled in place afterwards, so the getters never
	 * return null.
	 */
	public ComplementoRecibo() 
	{
		dadosDeclaracao = new DadosDeclaracao();
		dadosRecibo = new DadosRecibo();
	}
	
	@Override
	public DadosDeclaracao getDadosDeclaracao() 
	{
		return dadosDeclaracao;
	}

	@Override
	public DadosRecibo getDadosRecibo() 
	{
		return dadosRecibo;
	}

	@Override
	public String getMensagemRetornoValidacao() 
	{
		return mensagemRetornoValidacao;
	}

	@Override
	public boolean validarArquivoRecebido(String nomeArquivoRecibo) 
	{		
		// The receipt is parsed before the declaration because it fills the NI and the VC receipt
		// number that getDadosFromDeclaracao later compares against.
		String nomeArquivoDeclaracao = Utils.getNomeDeclaracaoFromNomeRecibo(nomeArquivoRecibo);		
		//Verifica se arquivo de recibo e declaração existem
		if(!UtilsFile.fileExists(nomeArquivoRecibo)) 
		{
			mensagemRetornoValidacao = "A unidade não contém recibo de entrega da declaração!";
			return false;
		}
		if (!UtilsFile.fileExists(nomeArquivoDeclaracao))
		{
			mensagemRetornoValidacao = "A unidade não contém declaração gravada para entrega à RFB!";
			return false;
		}		
		
		//Carrega os dados do recibo no objeto DadosRecibo
		//e se estiver de acordo com a declaração			
		if(!getDadosFromRecibo(nomeArquivoRecibo, nomeArquivoDeclaracao)) 
		{			
			return false;  
		}
		
		//Carrega os dados do arquivo de declaração no objeto
		//DadosDeclaracao e se estiver de acordo com o arquivo de recibo
		if(!getDadosFromDeclaracao(nomeArquivoDeclaracao)) 
		{			
			return false;
		}		
		
		return true;
	}
	
	/**
	 * Reads the receipt strictly in the order HC, RC, then NC or VC, VC, TC. Parsed fields are
	 * copied into dadosRecibo as each line passes, so after a false return dadosRecibo may be
	 * partly filled.
	 */
	private boolean getDadosFromRecibo(String nomeArquivoRecibo, String nomeArquivoDeclaracao) 
	{
		File file = new File(nomeArquivoRecibo);				
		try (BufferedReader in = new BufferedReader(new FileReader(file.getAbsolutePath())))
		{
			String  line = null;
			String  niRecibo = null;
			// The signature copies start as empty strings so that validaCrc can tell an absent NC
			// line by isEmpty.
			String  linhaAssinaturaHC = "";
			String  linhaAssinaturaRC = "";
			String  linhaAssinaturaNC = "";
			String  linhaAssinaturaVC = "";
			String  linhaAssinaturaTC = "";
			
			line = in.readLine();
			linhaAssinaturaHC = line;
			
			//Verifica primeira linha do recibo - HC - Cabeçalho
			if (!line.substring(0, 2).equals("HC")) 
			{
				mensagemRetornoValidacao = "As informações do recibo de entrega foram corrompidas após sua gravação. O recibo não será impresso.";
				return false;
			}
			
			// Columns 2 to 16 hold the 14-character NI. trim drops padding before it is compared
			// with field 1 of the declaration's third line.
			niRecibo = line.substring(2, 16).trim();

			// Returns true only on a mismatch. If the declaration cannot be read, it returns
			// false, so this step does not stop validation.
			if (declaracaoDivergeReciboHC(niRecibo, nomeArquivoDeclaracao)) 
			{
				mensagemRetornoValidacao = "As informações do recibo de entrega não correspondem à declaração selecionada. O recibo não será impresso.";
				return false;
			}
			else
			{
				dadosRecibo.setNi(niRecibo);
			}
			
			line = in.readLine();
			linhaAssinaturaRC = line;
			
			//Verifica segunda linha do recibo - RC - Recepção
			if (!line.substring(0, 2).equals("RC")) 
			{
				mensagemRetornoValidacao = "As informações do recibo de entrega foram corrompidas após sua gravação. O recibo não será impresso.";
				return false;
			}
			
			// The RC line carries its own copy of the NI in the same columns, and that copy is
			// checked again before RC fields are parsed.
			niRecibo = line.substring(2, 16).trim();

			if (declaracaoDivergeReciboRC(niRecibo, nomeArquivoDeclaracao))
			{
				mensagemRetornoValidacao = "As informações do recibo de entrega não correspondem à declaração selecionada. O recibo não será impresso.";
				return false;
			}
			else
			{
				linhaRcToDadosRecibo(line);
			}
			
			// The third line is either the optional NC penalty line or already VC. When NC is
			// present, one more line is read, so in both cases line holds the VC candidate at the
			// check below.
			line = in.readLine();
			
			//poderá ter a terceira linha do recibo - NC
			//ou vai direto para a quarta linha do recibo - VC
			if (line.substring(0,2).equals("NC")) 
			{
				linhaAssinaturaNC = line;
				linhaNcToDadosRecibo(line);
				line = in.readLine();
				linhaAssinaturaVC = line;
			}
			else
			{
				if (line.substring(0,2).equals("VC")) 
				{	
					linhaAssinaturaVC = line;				
				}
			}
			
			//Verifica quarta linha do recibo - VC
			if (!line.substring(0,2).equals("VC")) 
			{
				mensagemRetornoValidacao = "As informações do recibo de entrega não correspondem à declaração selecionada. O recibo não será impresso.";
				return false;				
			}
			else{
				linhaVcToDadosRecibo(line);
			}
			
			line = in.readLine();
			// All five raw lines are kept so that validaCrc can rebuild the chained CRC input
			// after the layout checks pass.
			linhaAssinaturaTC = line;
			
			//Verifica quinta linha do recibo - TC
			if (!line.substring(0,2).equals("TC"))
			{
				mensagemRetornoValidacao = "As informações do recibo de entrega foram corrompidas após sua gravação. O recibo não será impresso.";				
				return false;
			}
			
			if (!validaCrc(linhaAssinaturaHC,linhaAssinaturaRC,linhaAssinaturaNC,linhaAssinaturaVC,linhaAssinaturaTC))
			{
				mensagemRetornoValidacao = "As informações do recibo de entrega foram corrompidas após sua gravação. O recibo não será impresso.";
				return false;				
			}
		} 
		catch (IOException e) 
		{
			// I/O errors are printed and return false without assigning mensagemRetornoValidacao.
			System.out.println("Erro: " + e.getMessage());
			return false;
		}
		
		return true;
	}
	
	/**
	 * The first three records must come in the order DMED, RESPO, DECPJ. LerArquivoImportacao
	 * fills the field list for one line and returns its record type. A wrong type or a DAO load
	 * failure ends validation.
	 */
	private boolean getDadosFromDeclaracao(String nomeArquivoDeclaracao)
	{
		Dmed dmed;
		List<String> registrosLinhaTxt;
		IDmedDAO daoDmed;
		IResponsavelPreenchimentoDAO daoResponsavel;
		String linha;
		
		// One list is reused for every record and cleared before each read, so the index-based
		// field reads below refer only to the current record.
		registrosLinhaTxt = new ArrayList<>();
		// Both DAOs work in IMPORTAR mode. The DMED and DECPJ records both load into the same Dmed
		// instance, and RESPO loads into its responsible object.
		daoDmed = new DmedDAO(IObjetoNegocioFactory.EOperacao.IMPORTAR);
		dmed = new Dmed();
		daoResponsavel = new ResponsavelPreenchimentoDAO(IObjetoNegocioFactory.EOperacao.IMPORTAR);
		LerArquivoImportacao arquivo = new LerArquivoImportacao(nomeArquivoDeclaracao);
		// Besides the record order, field 1 of the DMED record must equal the literal year string
		// checked below, or validation stops with the reference-year message.
		arquivo.abrirArquivo();		
		
		//Registro DMED
		if (arquivo.lerProximaLinha(registrosLinhaTxt, null) != RegImportacao.DMED || 
			!daoDmed.loadFromString(registrosLinhaTxt, dmed)) 
		{
			mensagemRetornoValidacao = "As informações da declaração foram corrompidas após sua gravação. O recibo não será impresso!";
			return false;
		}
		else
		{
			//verificar ano de referência
			if (!registrosLinhaTxt.get(1).equals("2024"))
			{
				mensagemRetornoValidacao = "Ano-referência não permitido. O recibo não será impresso.";
				return false;
			}
		}
			
		//Registro RESPO
		registrosLinhaTxt.clear();
		if (arquivo.lerProximaLinha(registrosLinhaTxt, null) != RegImportacao.RESPO || 
			!daoResponsavel.loadFromString(registrosLinhaTxt, dmed.getResponsavel())) 
		{			
			mensagemRetornoValidacao = "As informações da declaração foram corrompidas após sua gravação. O recibo não será impresso!";
			return false;
		}		
		
		//Registro DECPj
		registrosLinhaTxt.clear();
		if (arquivo.lerProximaLinha(registrosLinhaTxt, null) != RegImportacao.DECPJ || 
			!daoDmed.loadFromString(registrosLinhaTxt, dmed)) 
		{			
			mensagemRetornoValidacao = "As informações da declaração foram corrompidas após sua gravação. O recibo não será impresso!";
			return false;
		}

		//Copia os dados da declaração e zera os totais
		dmedToDadosDeclaracao(dmed);
		zeraTotais();
		
		//Fazer um loop para ler o resto do arquivo		
		registrosLinhaTxt.clear();		
		// Sums counts and amounts per record type until EOF, or until the FIMDMED record has been
		// processed. Amounts arrive as integer cents in text and are divided by 100, so "12345"
		// adds 123.45.
		for(;;)
		{
			//Condição de saída
			if (arquivo.lerProximaLinha(registrosLinhaTxt, null) == RegImportacao.EOF) break;
			
			switch(arquivo.getRegistroAtual())
			{
				// The BRPPSS amount is field 4.
				case BRPPSS :
					//Incrementa quantidade Beneficiário			
					dadosDeclaracao.setQuantidadeBeneficiario(dadosDeclaracao.getQuantidadeBeneficiario()+1);
					//Incrementa Total Beneficiário
					dadosDeclaracao.setTotalBeneficiario(dadosDeclaracao.getTotalBeneficiario() + (Double.parseDouble(registrosLinhaTxt.get(4)) / 100));
					break;
				// RDTOP adds fields 3 and 4 together, so "1000" and "250" add 12.50. RDTOP and
				// RTOP share the same reimbursement counter.
				case RDTOP :
					//Incrementa quantidade Reembolsos
					dadosDeclaracao.setQuantidadeReembolsos(dadosDeclaracao.getQuantidadeReembolsos()+1);
					//Incrementa Total Reembolso Dependente
					dadosDeclaracao.setTotalReembolsoDependente(dadosDeclaracao.getTotalReembolsoDependente() + (Double.parseDouble(registrosLinhaTxt.get(3)) / 100) + (Double.parseDouble(registrosLinhaTxt.get(4)) / 100));
					break;
				// The RPPSS amount is field 3.
				case RPPSS :
					//Incrementa quantidade Responsavel			
					dadosDeclaracao.setQuantidadeResponsavel(dadosDeclaracao.getQuantidadeResponsavel()+1);
					//Incrementa Total Responsavel
					dadosDeclaracao.setTotalResponsavel(dadosDeclaracao.getTotalResponsavel() + (Double.parseDouble(registrosLinhaTxt.get(3)) / 100));					
					break;
				case RTOP :
					//Incrementa quantidade Reembolsos
					dadosDeclaracao.setQuantidadeReembolsos(dadosDeclaracao.getQuantidadeReembolsos()+1);
					//Incrementa Total Reembolso Titular
					dadosDeclaracao.setTotalReembolsoTitular(dadosDeclaracao.getTotalReembolsoTitular() + (Double.parseDouble(registrosLinhaTxt.get(3)) / 100) + (Double.parseDouble(registrosLinhaTxt.get(4)) / 100));
					break;
				// The DTOP amount is field 5, unlike the other record types.
				case DTOP :
					//Incrementa quantidade Dependente	
					dadosDeclaracao.setQuantidadeDependente(dadosDeclaracao.getQuantidadeDependente()+1);
					//Incrementa Total Dependente
					dadosDeclaracao.setTotalDependente(dadosDeclaracao.getTotalDependente() + (Double.parseDouble(registrosLinhaTxt.get(5)) / 100));
					break;
				// The TOP amount is field 3.
				case TOP :
					//Incrementa quantidade Titular			
					dadosDeclaracao.setQuantidadeTitular(dadosDeclaracao.getQuantidadeTitular()+1);
					//Incrementa Total Titular
					dadosDeclaracao.setTotalTitular(dadosDeclaracao.getTotalTitular() + (Double.parseDouble(registrosLinhaTxt.get(3)) / 100));
					break;
				// Record types not listed are read and skipped without affecting any total.
				default :
					break;
			}
			
			//Condição de saída
			if (arquivo.getRegistroAtual() == RegImportacao.FIMDMED) break;
			
			registrosLinhaTxt.clear();
		}		
		
		//Localiza o número do recibo retornado pela Receita
		while (true)
		{
			// Scans raw lines after FIMDMED for one containing controle_rfb. The loop also stops
			// on the literal EOF sentinel line.
			linha = arquivo.lerProximaLinha();
			if ( (linha.indexOf("controle_rfb") >= 0) ||
				 (linha.equals("EOF")) ) break;
		}
		
		//extrai somente o número do recibo retornado pela Receita da tag
		//<controle_rfb> </controle_rfb>
		dadosRecibo.setNumeroRecibo(linha.substring(linha.indexOf("\"") + 1, linha.length()));
		// The value is the text after the first double quote with its last three characters
		// removed, so x="123"/> gives 123. When the sentinel EOF line was reached, the result is
		// empty and cannot match. Long.valueOf drops leading zeros from the ten-digit VC number,
		// so 0000012345 matches 12345. After the match, the stored number is rebuilt from the VC
		// digits plus NumeroRecibo.calculaDV and then formatted, so the tag value is used only for
		// this comparison.
		dadosRecibo.setNumeroRecibo(dadosRecibo.getNumeroRecibo().substring(0, dadosRecibo.getNumeroRecibo().length() - 3));
		
		//Verifica o numero do recibo que vem na declaração com o num
		// que vem do arquivo .TXT vindo da Receita
		if (!dadosRecibo.getNumeroRecibo().equals(Long.valueOf(dadosRecibo.getNumeroReciboVC()).toString()))
		{
			mensagemRetornoValidacao = "As informações do recibo de entrega não correspondem à declaração selecionada. O recibo não será impresso.";
			return false;
		}
		
		//Calcula número do recibo
		dadosRecibo.setNumeroRecibo(dadosRecibo.getNumeroReciboVC() + NumeroRecibo.calculaDV(dadosRecibo.getNumeroReciboVC()));
		
		//Adiciona formatação do número do recibo
		dadosRecibo.setNumeroRecibo(NumeroRecibo.insereFormatacao(dadosRecibo.getNumeroRecibo()));
				
		//Validar MD5 do arquivo da DMED com o hash da tag <id valor=
		arquivo.fecharArquivo();		
		// The file is reopened so that the id tag search starts again from the first line.
		arquivo.abrirArquivo();
		while (true)
		{
			linha = arquivo.lerProximaLinha();
			if ( (linha.trim().startsWith("<id valor=")) || 
			     (linha.equals("EOF"))				 ) break;
		}
				
		// The same extraction rule as controle_rfb applies: take the text after the first quote,
		// then drop the last three characters.
		String hash = linha.substring(linha.indexOf("\"") + 1, linha.length());
		hash = hash.substring(0, hash.length() - 3);
		//compara hash das duas informações		
		if (comparaMd5ArquivoDeclaracao(nomeArquivoDeclaracao, hash))
		{
			return true;
		}
		else 
		{
			mensagemRetornoValidacao = "As informações da declaração foram corrompidas após sua gravação. O recibo não será impresso!";
			return false;
		}
	}
	
	/**
	 * Copies the declaration into the log directory under the same name, stopping just before the
	 * first "<receitanet" in any letter case. The MD5 therefore covers only the body before the
	 * envelope. Returns null on an I/O error.
	 */
	private File removerEnvelope(File file) 
	{
		boolean chegouFimDeclaracao = false;
		String fim = "<receitanet";
		File f = new File(UtilsFile.getLogDir() + file.getName());		
		try (			
				InputStream is = new FileInputStream(file);
				OutputStream os = new FileOutputStream(f)
				){
			int read = 0;
			byte[] buffer = new byte[1024 * 64];
			
			while ((read = is.read(buffer)) > 0)
			{
				// The match position in the uppercased chunk becomes the number of bytes to write,
				// so the copy ends right before the marker. The loop then stops.
				int pos = new String(buffer).toUpperCase().indexOf(fim.toUpperCase());
				if (pos >= 0)
				{
					read = pos;
					chegouFimDeclaracao = true;
				}			
				os.write(buffer, 0, read);
				if (chegouFimDeclaracao) break;				
			}
		} catch (IOException e) {
			System.out.println("Erro: " + e.getMessage());
			return null;
		}
		
		return f;
	}
	
	/**
	 * Hashes the envelope-free copy with MD5 through UtilsFile, Base64-encodes that result and
	 * compares it with the hash taken from the id tag.
	 */
	private boolean comparaMd5ArquivoDeclaracao(String nomeArquivoDeclaracao, String hash) 
	{

		File f = new File(nomeArquivoDeclaracao);
		try
		{
			// f is reassigned to the temporary copy, so the finally block deletes that copy and
			// never the original declaration. A null copy skips the deletion.
			f = removerEnvelope(f);
			if (f == null) return false;
			String hashArquivo;
			try 
			{
				hashArquivo = new String(UtilsFile.getFileHashCheckSum(f.getAbsolutePath(), "MD5"));
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				return false;
			}
			// The checksum returned by UtilsFile is turned into a String and then Base64-encoded,
			// so it can be compared as text with the tag value.
			Base64Encoder encoder = new Base64Encoder(hashArquivo);  
			String hashBase64 = encoder.processString();
			
			return hash.equals(hashBase64);
		}
		finally
		{
			if (f != null  && UtilsFile.fileExists(f.getAbsolutePath()))
			{				
				//deletar arquivo temp
				UtilsFile.deleteFile(f.getAbsolutePath());
			}
		}
	}
		
	/**
	 * Reads the declaration's third line and splits it on '|' with limit -1, so empty fields keep
	 * their positions. Field 1 is the NI: for A|NI|B it is NI. An I/O error returns false, which
	 * counts as no divergence.
	 */
	private boolean declaracaoDivergeReciboHC(String niRecibo, String nomeArquivoDeclaracao) 
	{
		File file = new File(nomeArquivoDeclaracao);
		String line = null;
		String niDeclaracao = null;
				
		try (BufferedReader in = new BufferedReader(new FileReader(file.getAbsolutePath())))
		{
			//O NI da declaração está na terceira linha
			line = in.readLine();
			line = in.readLine();
			line = in.readLine();

			List<String> lista = new ArrayList<String>(Arrays.asList(line.split("\\|", -1)));
			niDeclaracao = lista.get(1);
		} 
		catch (IOException e) 
		{
			System.out.println("Erro: " + e.getMessage());
			return false;
		}
		return !niRecibo.equals(niDeclaracao);
	}

	/**
	 * Reads the same declaration line as the HC variant, and is used to check the NI copy carried
	 * on the RC line.
	 */
	private boolean declaracaoDivergeReciboRC(String niRecibo, String nomeArquivoDeclaracao) 
	{
		File file = new File(nomeArquivoDeclaracao);
		String line = null;
		String niDeclaracao = null;				
		try (BufferedReader in = new BufferedReader(new FileReader(file.getAbsolutePath())))
		{
			//O NI da declaração está na terceira linha
			line = in.readLine();
			line = in.readLine();
			line = in.readLine();
			
			List<String> lista = new ArrayList<String>(Arrays.asList(line.split("\\|", -1)));
			niDeclaracao = lista.get(1);
		} 
		catch (IOException e) 
		{
			System.out.println("Erro: " + e.getMessage());
			return false;
		}
		
		return !niRecibo.equals(niDeclaracao);
	}

	/**
	 * The responsible person's NI is wrapped in a new CPF object, while the declarant's NI object
	 * is passed on directly.
	 */
	private void dmedToDadosDeclaracao(IDmed dmed) 
	{
		CPF cpfResponsavel = new CPF();
		
		cpfResponsavel.setConteudo(dmed.getResponsavel().getPessoa().getNi().asString());
		
		dadosDeclaracao.setNiDeclarante(dmed.getDeclarante().getNi());
		dadosDeclaracao.setNomeDeclarante(dmed.getDeclarante().getNome().asString());
		dadosDeclaracao.setTipoDeclarante(dmed.getInDeclarante().asString());
		dadosDeclaracao.setCnes(dmed.getCdCnes().asString());
		dadosDeclaracao.setAns(dmed.getNrRegistroAns().asString());
		
		dadosDeclaracao.setNomeResponsavel(dmed.getResponsavel().getPessoa().getNome().asString());
		dadosDeclaracao.setCpfResponsavel(cpfResponsavel);
		dadosDeclaracao.setDddResponsavel(dmed.getResponsavel().getDdd().asString());
		dadosDeclaracao.setTelefoneResponsavel(dmed.getResponsavel().getTelefone().asString());
		dadosDeclaracao.setRamalResponsavel(dmed.getResponsavel().getRamal().asString());
		dadosDeclaracao.setFaxResponsavel(dmed.getResponsavel().getFax().asString());
		dadosDeclaracao.setEmailResponsavel(dmed.getResponsavel().getEmail().asString());

		dadosDeclaracao.setExercicio(dmed.getAnoReferencia().asString());
		dadosDeclaracao.setAnoCalendario(dmed.getAnoCalendario().asString());
		dadosDeclaracao.setTipoDeclaracao(dmed.getInRetificadora().asString());
		dadosDeclaracao.setSituacaoDeclaracao(dmed.getInSituacaoDecl().asString());
		dadosDeclaracao.setDataEvento(dmed.getDataEvento());
	}

	/**
	 * Must run before the summing loop in getDadosFromDeclaracao, because each case there adds to
	 * the current value.
	 */
	private void zeraTotais() 
	{
		dadosDeclaracao.setQuantidadeBeneficiario(0);
		dadosDeclaracao.setQuantidadeDependente(0);
		dadosDeclaracao.setQuantidadeReembolsos(0);
		dadosDeclaracao.setQuantidadeResponsavel(0);
		dadosDeclaracao.setQuantidadeTitular(0);		
		dadosDeclaracao.setTotalBeneficiario(0.0);
		dadosDeclaracao.setTotalDependente(0.0);
		dadosDeclaracao.setTotalReembolsoDependente(0.0);
		dadosDeclaracao.setTotalReembolsoTitular(0.0);
		dadosDeclaracao.setTotalResponsavel(0.0);
		dadosDeclaracao.setTotalTitular(0.0);
	}

	/**
	 * The RC line is fixed-width. The reception date is rebuilt as columns 16-18/18-20/20-24 in
	 * that order, and the time comes from columns 24 to 30. Columns 69 and 74 to 77 are not read.
	 */
	private void linhaRcToDadosRecibo(String linha) 
	{
		dadosRecibo.setLocalTransmissao(linha.substring(30, 55));
		dadosRecibo.setNumeroRemessa(linha.substring(55, 59));
		dadosRecibo.setAssinaturaDigital(linha.substring(59, 69));
		dadosRecibo.setTipoRec(linha.substring(70, 71));
		dadosRecibo.setInTransmissao(linha.substring(71, 72));
		dadosRecibo.setAplicTransmissao(linha.substring(72, 74));
		dadosRecibo.setNiAssinaturaDigital(linha.substring(77, 91)); 
				
		DataDmed dataRecepcao = new DataDmed();
		dataRecepcao.setConteudo(linha.substring(16, 18) + "/" + linha.substring(18, 20) + "/" + linha.substring(20, 24));
		dataRecepcao.setHoras(linha.substring(24, 26));
		dataRecepcao.setMinutos(linha.substring(26, 28));
		dataRecepcao.setSegundos(linha.substring(28, 30));
		dadosRecibo.setDataRecepcao(dataRecepcao);					
	}

	/**
	 * The NC line is fixed-width. Each date is stored as four year digits, two month digits and
	 * two day digits, then rearranged into day/month/year. The penalty amount sits in columns 61
	 * to 76 as integer cents.
	 */
	private void linhaNcToDadosRecibo(String linha) 
	{
		dadosRecibo.getDadosMulta().setUAMulta(linha.substring(2, 9));
		dadosRecibo.getDadosMulta().setNumMesesMulta(linha.substring(9, 11));
		dadosRecibo.getDadosMulta().setObsCalculoMulta(linha.substring(11, 61));
		Valor valorMulta = new Valor();
		valorMulta.setConteudo(Long.valueOf(linha.substring(61, 76)));
		dadosRecibo.getDadosMulta().setValorMulta(valorMulta);
		dadosRecibo.getDadosMulta().setNumMatricula(linha.substring(76, 84));
		dadosRecibo.getDadosMulta().setNomeDelegado(linha.substring(84, 144));
		dadosRecibo.getDadosMulta().setCdCargo(linha.substring(144, 145));
		dadosRecibo.getDadosMulta().setCdFuncao(linha.substring(145, 146));
		dadosRecibo.getDadosMulta().setNrDeclaracao(linha.substring(146, 158));
		DataDmed dataVencimento = new DataDmed();
		dataVencimento.setConteudo(linha.substring(164, 166) + "/" + linha.substring(162, 164) + "/" + linha.substring(158, 162));
		dadosRecibo.getDadosMulta().setDataVencimento(dataVencimento);
		DataDmed periodoApuracao = new DataDmed();
		periodoApuracao.setConteudo(linha.substring(172, 174) + "/" + linha.substring(170, 172) + "/" + linha.substring(166, 170));
		dadosRecibo.getDadosMulta().setPeriodoApuracao(periodoApuracao);
		DataDmed dataFinalEntrega = new DataDmed();
		dataFinalEntrega.setConteudo(linha.substring(180, 182) + "/" + linha.substring(178, 180) + "/" + linha.substring(174, 178));
		dadosRecibo.getDadosMulta().setDataFinalEntrega(dataFinalEntrega);
		dadosRecibo.getDadosMulta().setNumNotificacao(linha.substring(182, 196));
		dadosRecibo.getDadosMulta().setDataSicodec(linha.substring(196, 204));
		dadosRecibo.getDadosMulta().setDataCC(linha.substring(204, 212));
				
		// Position code 1 selects the auditor title, and any other code selects the analyst title.
		if(dadosRecibo.getDadosMulta().getCdCargo().equals("1"))
		{
			dadosRecibo.getDadosMulta().setDescrCargo(DESCRICAO_CARGO_AUDITOR);
		}
		else
		{
			dadosRecibo.getDadosMulta().setDescrCargo(DESCRICAO_CARGO_ANALISTA);
		}

		// The office is the delegacia when the position code is 1 or the function code is 2, and
		// the inspetoria otherwise.
		if (dadosRecibo.getDadosMulta().getCdCargo().equals("1") || dadosRecibo.getDadosMulta().getCdFuncao().equals("2")) 
		{
			dadosRecibo.getDadosMulta().setDescrOrgao(DESCRICAO_ORGAO_DELEGACIA);
		} 
		else 
		{
			dadosRecibo.getDadosMulta().setDescrOrgao(DESCRICAO_ORGAO_INSPETORIA);
		}

		Valor valorMultaComReducao = new Valor();
		// The reduced amount is half the penalty. For example, 12345 cents becomes 123.45 × 0.5 =
		// 61.725, then × 100 = 6172.5, which the long cast truncates to 6172. The unrounded 61.725
		// is kept as conteudoAntigo.
		double d = (dadosRecibo.getDadosMulta().getValorMulta().getConteudo().doubleValue() / 100D) * 0.5D;
		valorMultaComReducao.setConteudo(Long.valueOf((long) (d * 100L)));
		valorMultaComReducao.setConteudoAntigo(UtilsNumber.getDoubleSemFormatacao(d));
		dadosRecibo.getDadosMulta().setValorMultaComReducao(valorMultaComReducao);
	}

	private void linhaVcToDadosRecibo(String linha) 
	{
		// The ten receipt digits are kept as text with their leading zeros, for the DV calculation
		// and for the numeric comparison with the controle_rfb value.
		dadosRecibo.setNumeroReciboVC(linha.substring(2, 12));
	}
	
	/**
	 * The seed travels in a PLong. Every call here passes 0, so each CRC is computed from scratch
	 * over the string it is given.
	 */
	private static long calculaCrc(String strLinha, long lHashCode) 
	{
        PLong pLong = new PLong();
		Crc32 crc32 = new Crc32();

		pLong.setValue(lHashCode);
		return crc32.CalcCrc32(strLinha, strLinha.length(), pLong);
	}
	
	/**
	 * Each line's CRC covers the signed portions of all earlier lines plus its own portion before
	 * its CRC field. For example, the RC CRC covers HC columns 0 to 16 followed by RC columns 0 to
	 * 121. An absent NC line contributes nothing, and its CRC stays 0.
	 */
	private boolean validaCrc(String linhaAssinaturaHC, String linhaAssinaturaRC, String linhaAssinaturaNC, String linhaAssinaturaVC, String linhaAssinaturaTC)
	{
		long CrcHc = 0;
		long CrcRc = 0;
		long CrcNc = 0;
		long CrcVc = 0;
		long CrcTc = 0;
		
		String CrcHcString;
		String CrcRcString;
		String CrcNcString;
		String CrcVcString;
		String CrcTcString;
		
		String linhaCrc		= linhaAssinaturaHC.substring(0, 16);
		
		CrcHc = calculaCrc(linhaCrc, 0);
		linhaCrc  = linhaCrc + linhaAssinaturaRC.substring(0, 121);
		CrcRc = calculaCrc(linhaCrc, 0);
		
		if (!linhaAssinaturaNC.isEmpty())
		{
			linhaCrc = linhaCrc + linhaAssinaturaNC.substring(0, 252);
			CrcNc = calculaCrc(linhaCrc, 0);
		}
		
		if (!linhaAssinaturaVC.isEmpty())
		{
			linhaCrc = linhaCrc + linhaAssinaturaVC.substring(0, 12);
			CrcVc = calculaCrc(linhaCrc, 0);			
		}
		
		linhaCrc = linhaCrc + linhaAssinaturaTC.substring(0, 48);
		CrcTc = calculaCrc(linhaCrc, 0);		
		
		// Each CRC is left-padded with zeros and cut to its last ten characters, so 12345 becomes
		// 0000012345, matching the ten-column field in the line.
		CrcHcString = "0000000000" + String.valueOf(CrcHc);
		CrcHcString = CrcHcString.substring(CrcHcString.length()-10, CrcHcString.length());
		CrcRcString = "0000000000" + String.valueOf(CrcRc);
		CrcRcString = CrcRcString.substring(CrcRcString.length()-10, CrcRcString.length());
		CrcNcString = "0000000000" + String.valueOf(CrcNc);
		CrcNcString = CrcNcString.substring(CrcNcString.length()-10, CrcNcString.length());
		CrcVcString = "0000000000" + String.valueOf(CrcVc);
		CrcVcString = CrcVcString.substring(CrcVcString.length()-10, CrcVcString.length());
		CrcTcString = "0000000000" + String.valueOf(CrcTc);
		CrcTcString = CrcTcString.substring(CrcTcString.length()-10, CrcTcString.length());
		
		//Posições do CRC em cada linha: HC 16-26, RC 121-131, NC 252-262, VC 12-22, TC 48-58
		if (CrcHcString.equals(linhaAssinaturaHC.substring(16, 26)) &&
			CrcRcString.equals(linhaAssinaturaRC.substring(121, 131)) &&
			CrcTcString.equals(linhaAssinaturaTC.substring(48, 58)) &&
			CrcVcString.equals(linhaAssinaturaVC.substring(12, 22)) )
		{
			// The NC CRC is compared only when an NC line was read, because otherwise no NC field
			// exists to compare against.
			if (linhaAssinaturaNC.isEmpty())
			{
				return true;			
			}
			else
			{
				if (CrcNcString.equals(linhaAssinaturaNC.substring(252, 262)))
				{
					return true;
				}
			}				
		}
		return false;
	}
}
