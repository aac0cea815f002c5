/* Stand-in for the maker's serpro.ppgd.negocio.NI (not served): written from the DMED program's callers. */
package serpro.ppgd.negocio;

import serpro.ppgd.negocio.util.UtilitariosString;

/** CPF ou CNPJ: guarda so os digitos, mostra a mascara pelo tamanho. */
public class NI extends Informacao {

	public NI() {
	}

	public NI(ObjetoNegocio owner, String nomeCampo) {
		super(owner, nomeCampo);
	}

	@Override
	public void setConteudo(String s) {
		super.setConteudo(s == null ? "" : UtilitariosString.retiraMascara(s));
	}

	@Override
	public String getConteudoFormatado() {
		return UtilitariosString.formataNI(asString());
	}
}
