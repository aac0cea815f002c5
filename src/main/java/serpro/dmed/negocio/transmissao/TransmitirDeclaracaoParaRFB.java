package serpro.dmed.negocio.transmissao;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;

import serpro.dmed.dao.declaracaogravada.DeclaracaoGravadaDao;
import serpro.dmed.dao.declaracaogravada.IDeclaracaoGravadaDao;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.declaracaogravada.IDeclaracaoGravada;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.validadores.ValidadorValorObrigatorio;
import serpro.dmed.util.Constantes;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.RetornosValidacoes;
import serpro.receitanet.Receitanet;
import serpro.receitanet.carregador.Carregador;
import serpro.receitanet.carregador.Configuracao;

public class TransmitirDeclaracaoParaRFB extends ObjetoNegocio implements
		ITransmitirDeclaracaoParaRFB {

	/**
	 * This is shared by all instances and loaded once. It is set back to null whenever loading or
	 * the version check fails, so the next call tries again.
	 */
	private static Receitanet recnet = null; // classe utilizada para
												// transmitir declaracao
												// para Receita Federal do
												// Brasil

	private IDmed dmed;
	private int codigoErro;
	private String msgErroAviso; // msg de erro ou aviso
	private Informacao decTransmitir;
	private boolean componenteTransOk;

	private boolean isValido;

	private RetornosValidacoes retornosValidacoes;

	private LinkedHashMap<IObjetoNegocio.EAtributos, Informacao> atributos;

	private IDeclaracaoGravadaDao decDao = new DeclaracaoGravadaDao();
	
	private int retornoReceitaNet;

	public TransmitirDeclaracaoParaRFB() {
		atributos = new LinkedHashMap<IObjetoNegocio.EAtributos, Informacao>();
		retornosValidacoes = new RetornosValidacoes();

		// decTransmitir is the only attribute registered, so validar() checks just this field,
		// with a required-value validator of severity 3.
		decTransmitir = new Alfa(this, IObjetoNegocio.EAtributos.TRANSMITIR_DECTRANSMITIR.toString());

		atributos.put(IObjetoNegocio.EAtributos.valueOf(decTransmitir.getNomeCampo()),
				decTransmitir);

		decTransmitir.addValidador(new ValidadorValorObrigatorio(
				(byte) 3));

	}

	/**
	 * Este metodo e utilizado para inicializar a variavel 'recnet', se
	 * falhar guarda a mensagem em 'msgErroAviso'
	 * 
	 * @return true se carregado com sucesso ou jah estah inicializado,
	 *         false caso contrario
	 */
	public boolean carregaComponenteTransimissaoRecNet() {
		try {
			if (recnet == null) {
				recnet = Carregador.carregar();
			}

			// verifica se e versao habilitada para transmitir.
			if (new Configuracao().obterVersao() >= Constantes.VERSAORECNETVALIDAAPARTIRDE) {
				return true;
			}

			recnet = null;
			msgErroAviso = "A versão do Receitanet instalada no seu computador está desatualizada. Faça a cópia da versão correta da página da Secretaria Especial da Receita Federal do Brasil e instale-o: https://www.gov.br/receitafederal";
			return false;

		} catch (Exception e) {
			e.printStackTrace();
			recnet = null;
			msgErroAviso = "O Receitanet não está instalado no seu computador. Faça a cópia do programa da página da Secretaria Especial da Receita Federal do Brasil e instale-o: https://www.gov.br/receitafederal";
			return false;
		}
	}

	/**
	 * @return o codigoErro
	 */
	public int getCodigoErro() {
		return this.codigoErro;
	}

	/**
	 * @return the decTransmitir
	 */
	public Informacao getDecTransmitir() {
		return this.decTransmitir;
	}

	/**
	 * @return the dmedGravada
	 */
	public IDmed getDmedGravada() {
		return dmed;
	}

	/**
	 * @return the msgErroAviso
	 */
	public String getMsgErroAviso() {
		return this.msgErroAviso;
	}

	/**
	 * Recupera todas declaracoes gravada sem recibo para transmissao
	 * 
	 * @param path
	 *            local dos arquivos das declaracoes
	 * @return Lista contendo todas declaracoes gravadas sem recibo de
	 *         transmissao
	 */
	public List<IDeclaracaoGravada> recuperarDeclGravadasParaTransmissao(
			String path) {
		return this.decDao.listarDeclaracoesSemRecibo(path);
	}

	/**
	 * @param value
	 *            : o codigoErro a ser setado
	 */
	public void setCodigoErro(int value) {
		codigoErro = value;
	}

	/**
	 * @param value
	 *            decTransmitir a ser setado
	 */
	public void setDecTransmitir(Informacao value) {
		this.decTransmitir = value;
	}


	/**
	 * possibilita enviar uma declaracao gravada para receita
	 * 
	 * @param formHandle
	 *            janela usada pelo Receitanet no envio.
	 * @param liberamodulotransmissao
	 *            nao utilizado.
	 * @param certificadoDigital
	 *            indica se o envio usa certificado digital
	 * @param arquivoDeclaracao
	 *            caminho do arquivo da declaracao
	 * @return true se o Receitanet retornou 0 ou 2, false caso contrario
	 */
	public boolean transmitirDeclGravada(JFrame formHandle, 
			boolean liberamodulotransmissao, boolean certificadoDigital, String arquivoDeclaracao) {

		StringBuffer msg = new StringBuffer();
		// A load or version failure sets codigoErro to 1. msgErroAviso already holds the reason.
		if (!carregaComponenteTransimissaoRecNet()) {
			codigoErro = 1;
			return false;
		}
		int retornoReceitaNet = this.recnet.enviarDeclaracao(formHandle,
		new java.io.File(arquivoDeclaracao), 
				certificadoDigital, msg);
		// codigoErro and msgErroAviso take whatever Receitanet returned, on success too. Return
		// values 0 and 2 count as success.
		codigoErro = retornoReceitaNet;
		msgErroAviso = msg.toString();

		return (retornoReceitaNet == 0 || retornoReceitaNet == 2) ? true
				: false;
	}

	public void validar() {
		// Starts valid and clears earlier returns. Every attribute is still checked after a
		// failure, so all failures are collected.
		isValido = true;
		retornosValidacoes.clear();

		Set<IObjetoNegocio.EAtributos> set = this.atributos.keySet();
		Iterator<IObjetoNegocio.EAtributos> iterator = set.iterator();

		while (iterator.hasNext()) {
			if (!this.isValido(this.atributos.get(iterator.next()))) {
				isValido = false;
			}
		}
	}

	public void validar(IObjetoNegocio.EAtributos atributo) {
		isValido = true;
		retornosValidacoes.clear();

		if (!this.isValido(this.atributos.get(atributo))) {
			isValido = false;
		}
	}

	private boolean isValido(Informacao info) {

		RetornosValidacoes rv = info.validar();

		// ele foi validado corretamente?
		if (!info.isValido() || RetornoValidacaoDmed.possuiAvisos(rv)) {
			// Only the most severe return is kept, and only if it is a RetornoValidacaoDmed. Other
			// types still fail the attribute but add nothing to retornosValidacoes.
			RetornoValidacao r = rv.getPrimeiroRetornoValidacaoMaisSevero();
			if (r instanceof RetornoValidacaoDmed) {
				((RetornoValidacaoDmed) r).setIdAtributo(IObjetoNegocio.EAtributos
						.valueOf(info.getNomeCampo()));

				retornosValidacoes.add(r);
			}
			return false;
		}
		return true;
	}

}
