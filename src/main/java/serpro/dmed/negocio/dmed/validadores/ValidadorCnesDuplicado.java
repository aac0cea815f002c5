/*
 * Flags a CNES that another stored declaration already uses. A blank value returns null. Otherwise
 * DmedMasterDAO.ConsultaCNESDuplicado is queried with the owning declaration and returns a string.
 * A non-null, non-empty result yields CNES_DUPLICADO, with that string formatted as a CNPJ in the
 * message.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.Dmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.util.UtilitariosString;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCnesDuplicado extends ValidadorNaoNulo {

	public ValidadorCnesDuplicado(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		String cnes = getInformacao().asString().trim();
		
		if (cnes.isEmpty()) {
			return null;
		}
		

		IDmed dmed = (IDmed) getInformacao().getOwner();

		DmedMasterDAO dao = new DmedMasterDAO();
		String ni = dao.ConsultaCNESDuplicado(dmed);

		// Both null and the empty string count as no conflict.
		if (ni != null && !ni.equals("")) {
			// The calendar year and CNES in the message come from the Dmed singleton, not from the
			// conflicting record, and the year is read with toString rather than asString.
			String anoCalendario = Dmed.getInstance().getAnoCalendario().toString();
			String numCNES = UtilitariosString.formatarCNES(Dmed.getInstance().getCdCnes().asString());
			return new RetornoValidacaoDmed(Erro.EIdErro.CNES_DUPLICADO,
					String.format("O CNES já está em uso pela declaração com CNPJ %s"
							+ " - Ano-calendário %s - CNES %s.",
							UtilitariosString.formataCNPJ(ni), anoCalendario, numCNES),
					getSeveridade());
		}

		return null;
	}
}
