/* Stand-in for the maker's serpro.ppgd.negocio.RetornoValidacao (not served): written from the DMED program's callers. */
package serpro.ppgd.negocio;

/** Resultado de uma validacao; severidade 3 erro, 2 aviso, outras informacao. */
public class RetornoValidacao {

	private String mensagemValidacao;
	private String mensagemValidacaoExtendida;
	private byte severidade;
	private Object actionSim;
	private Object actionNao;
	private boolean exibePopup;

	public RetornoValidacao(String mensagemValidacao, byte severidade) {
		this.mensagemValidacao = mensagemValidacao;
		this.severidade = severidade;
	}

	public RetornoValidacao(String mensagemValidacao) {
		this(mensagemValidacao, (byte) 3);
	}

	public String getMensagemValidacao() {
		return mensagemValidacao;
	}

	public void setMensagemValidacao(String mensagemValidacao) {
		this.mensagemValidacao = mensagemValidacao;
	}

	public String getMensagemValidacaoExtendida() {
		return mensagemValidacaoExtendida;
	}

	public void setMensagemValidacaoExtendida(String mensagemValidacaoExtendida) {
		this.mensagemValidacaoExtendida = mensagemValidacaoExtendida;
	}

	public byte getSeveridade() {
		return severidade;
	}

	public void setSeveridade(byte severidade) {
		this.severidade = severidade;
	}

	public Object getActionSim() {
		return actionSim;
	}

	public void setActionSim(Object actionSim) {
		this.actionSim = actionSim;
	}

	public Object getActionNao() {
		return actionNao;
	}

	public void setActionNao(Object actionNao) {
		this.actionNao = actionNao;
	}

	public boolean isExibePopup() {
		return exibePopup;
	}

	public void setExibePopup(boolean exibePopup) {
		this.exibePopup = exibePopup;
	}
}
