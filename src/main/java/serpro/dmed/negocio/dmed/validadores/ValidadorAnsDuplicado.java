/*
 * Flags an ANS registration number that another stored declaration already uses. A blank or
 * whitespace-only value returns null. Otherwise the owning declaration is passed to
 * DmedMasterDAO.consultaAnsDuplicado, and a non-null result counts as a conflict. That conflict is
 * reported as ANS_DUPLICADO, naming the found record's CNPJ and calendar year.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dao.dmed.IDmedMasterDAO;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.Dmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.util.UtilitariosString;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorAnsDuplicado extends ValidadorNaoNulo {

	public ValidadorAnsDuplicado(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		String ans = getInformacao().asString().trim();
		
		if (ans.isEmpty()) {
			return null;
		}

		IDmed dmed = (IDmed) getInformacao().getOwner();

		IDmedMasterDAO dao = new DmedMasterDAO();
		DmedMasterDominio dadosDmed = dao.consultaAnsDuplicado(dmed);

		if (dadosDmed != null) {
			// The ANS number in the message comes from the Dmed singleton, not from the field
			// under validation, and is formatted by UtilitariosString.formatarANS.
			String numANS = UtilitariosString.formatarANS(Dmed.getInstance().getNrRegistroAns().asString());
			return new RetornoValidacaoDmed(Erro.EIdErro.ANS_DUPLICADO,
					String.format("O registro na ANS já está em uso pela declaração com CNPJ %s"
							+ " - Ano-calendário %s - ANS %s.",
							UtilitariosString.formataCNPJ(dadosDmed.getNrPfPj()), dadosDmed.getAnoCalendario(),
							numANS),
					getSeveridade());
		}

		return null;
	}
}
