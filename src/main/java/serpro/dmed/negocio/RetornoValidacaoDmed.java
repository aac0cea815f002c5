/*
 * Ties a PPGD validation result to an error id and to the business attribute it concerns;
 * possuiAvisos scans a result list for warnings, and confirmar asks the user a yes/no question
 * using the message.
 */
package serpro.dmed.negocio;

import serpro.dmed.util.ExibidorPergunta;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.RetornosValidacoes;

/**
 * Classe utilizada para vincular um atributo do objeto de negocio
 * à um determinado erro.
 *
 */
public class RetornoValidacaoDmed extends RetornoValidacao {

	/**
	 * Not set by the constructor, so it stays null until setIdAtributo is called.
	 */
	private IObjetoNegocio.EAtributos idAtributo;
	private Erro.EIdErro idErro;

	public RetornoValidacaoDmed(Erro.EIdErro idErro, String mensagem, byte severidade) {
		super(mensagem, severidade);
		this.idErro = idErro;
	}

	public IObjetoNegocio.EAtributos getIdAtributo() {
		return idAtributo;
	}

	public void setIdAtributo(IObjetoNegocio.EAtributos idAtributo) {
		this.idAtributo = idAtributo;
	}

	public Erro.EIdErro getIdErro() {
		return idErro;
	}
	
	public void setIdErro(Erro.EIdErro idErro) {
		this.idErro = idErro;
	}
	
	/**
	 * Copies actions, popup flag, messages and severity from another result, leaving idErro and
	 * idAtributo unchanged.
	 */
	public void copy(RetornoValidacao retornoValidacao) {
		this.setActionNao(retornoValidacao.getActionNao());
		this.setActionSim(retornoValidacao.getActionSim());
		this.setExibePopup(retornoValidacao.isExibePopup());
		this.setMensagemValidacao(retornoValidacao.getMensagemValidacao());
		this.setMensagemValidacaoExtendida(retornoValidacao.getMensagemValidacaoExtendida());
		this.setSeveridade(retornoValidacao.getSeveridade());
	}
	
	// Severidade 2 indica aviso
	public static boolean possuiAvisos(RetornosValidacoes rv) {
		boolean ret = false;
		// Stops at the first severity-2 entry; an empty list yields false.
		for (RetornoValidacao r : rv.getLista()) {
			if (r.getSeveridade() == 2) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	public boolean confirmar() {
		// Only YES_OPTION counts as confirmation; any other answer gives false.
		return ExibidorPergunta.exibir(this.getMensagemValidacao())
			== javax.swing.JOptionPane.YES_OPTION;
	}
	
}
