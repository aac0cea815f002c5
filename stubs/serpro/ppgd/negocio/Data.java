/* Stand-in for the maker's serpro.ppgd.negocio.Data (not served): written from the DMED program's callers. */
package serpro.ppgd.negocio;

import serpro.ppgd.negocio.util.UtilitariosString;

/** Data: guarda "ddMMyyyy", mostra "dd/MM/yyyy"; aceita as duas formas. */
public class Data extends Informacao {

	public Data() {
	}

	public Data(ObjetoNegocio owner, String nomeCampo) {
		super(owner, nomeCampo);
	}

	@Override
	public void setConteudo(String s) {
		super.setConteudo(s == null ? "" : UtilitariosString.retiraMascara(s));
	}

	@Override
	public String getConteudoFormatado() {
		return UtilitariosString.formataData(asString());
	}
}
