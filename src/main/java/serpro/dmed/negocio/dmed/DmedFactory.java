/*
 * Builds a declaration object and attaches field validators to it according to the operation being
 * performed. The constructor creates one Dmed, and getInstancia picks one of four private methods
 * that add validators to that object's fields and then returns it. The sets differ by operation:
 * CRIAR adds a handful, DIGITACAO mostly format checks, and IMPORTAR and VERIFICACAO add size,
 * type, required and content checks for nearly every field. Each validator receives a byte
 * severity, 3 in almost every case and 2 in a few.
 */
package serpro.dmed.negocio.dmed;

import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dmed.validadores.ValidadorAnoCalendarioInvalido;
import serpro.dmed.negocio.dmed.validadores.ValidadorAnoCalendarioObrigatorio;
import serpro.dmed.negocio.dmed.validadores.ValidadorAnoReferenciaInvalido;
import serpro.dmed.negocio.dmed.validadores.ValidadorAnoReferenciaObrigatorio;
import serpro.dmed.negocio.dmed.validadores.ValidadorAnsDuplicado;
import serpro.dmed.negocio.dmed.validadores.ValidadorAnsInvalido;
import serpro.dmed.negocio.dmed.validadores.ValidadorAnsInvalidoImportacao;
import serpro.dmed.negocio.dmed.validadores.ValidadorCnesDuplicado;
import serpro.dmed.negocio.dmed.validadores.ValidadorCnesInvalido;
import serpro.dmed.negocio.dmed.validadores.ValidadorCnesInvalidoImportacao;
import serpro.dmed.negocio.dmed.validadores.ValidadorCnesNaoPermitido;
import serpro.dmed.negocio.dmed.validadores.ValidadorCnesObrigatorio;
import serpro.dmed.negocio.dmed.validadores.ValidadorDeclaracaoVazia;
import serpro.dmed.negocio.dmed.validadores.ValidadorDtEventoInvalida;
import serpro.dmed.negocio.dmed.validadores.ValidadorDtEventoInvalidaImportacao;
import serpro.dmed.negocio.dmed.validadores.ValidadorDtEventoObrigatoria;
import serpro.dmed.negocio.dmed.validadores.ValidadorInDeclaranteDiferenteBase;
import serpro.dmed.negocio.dmed.validadores.ValidadorInPossuiANSIgualNaoRegistroANSInformado;
import serpro.dmed.negocio.dmed.validadores.ValidadorInPossuiANSInvalido;
import serpro.dmed.negocio.dmed.validadores.ValidadorInPossuiANSNaoPermitido;
import serpro.dmed.negocio.dmed.validadores.ValidadorInPossuiANSObrigatorio;
import serpro.dmed.negocio.dmed.validadores.ValidadorInRetificadoraInvalido;
import serpro.dmed.negocio.dmed.validadores.ValidadorInRetificadoraObrigatorio;
import serpro.dmed.negocio.dmed.validadores.ValidadorInSituacaoDeclInvalida;
import serpro.dmed.negocio.dmed.validadores.ValidadorInSituacaoDeclNormalInvalida;
import serpro.dmed.negocio.dmed.validadores.ValidadorInSituacaoDeclObrigatorio;
import serpro.dmed.negocio.dmed.validadores.ValidadorInTipoDeclaranteInvalido;
import serpro.dmed.negocio.dmed.validadores.ValidadorInTipoDeclaranteObrigatorio;
import serpro.dmed.negocio.dmed.validadores.ValidadorNIDmedBaseExistente;
import serpro.dmed.negocio.dmed.validadores.ValidadorNReciboInvalido;
import serpro.dmed.negocio.dmed.validadores.ValidadorNReciboInvalidoImportacao;
import serpro.dmed.negocio.dmed.validadores.ValidadorNReciboObrigatorio;
import serpro.dmed.negocio.dmed.validadores.ValidadorNiDeclaranteInvalido;
import serpro.dmed.negocio.dmed.validadores.ValidadorRegistroANSObrigatorio;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiInvalido;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiInvalidoImportacao;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiObrigatorio;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiRespCnpjObrigatorio;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeInvalido;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeInvalidoImportacao;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeObrigatorio;
import serpro.dmed.negocio.validadores.ValidadorCampoAlfanumerico;
import serpro.dmed.negocio.validadores.ValidadorCampoNumerico;
import serpro.dmed.negocio.validadores.ValidadorCampoNumericoAno;
import serpro.dmed.negocio.validadores.ValidadorCampoNumericoData;
import serpro.dmed.negocio.validadores.ValidadorCampoNumericoIndicador;
import serpro.dmed.negocio.validadores.ValidadorTamanhoCampoData;
import serpro.dmed.negocio.validadores.ValidadorTamanhoCampoString;
import serpro.ppgd.negocio.ObjetoNegocio;

public class DmedFactory implements IObjetoNegocioFactory{
	
	/**
	 * The single object handed out by this factory; all four setup methods add validators to its
	 * fields, so whatever they add stays on it for its lifetime.
	 */
	private IDmed dmed;

	/**
	 * The Dmed is created once here, not in getInstancia, so every call on the same factory works
	 * on and returns the same object.
	 */
	public DmedFactory() {
		this.dmed = new Dmed();
	}

	/**
	 * Adds the validator set for the given operation to the shared Dmed and returns it. Calling it
	 * again on the same factory adds another set to the same object rather than building a fresh
	 * one, so two calls with IMPORTAR leave each import validator attached twice.
	 */
	@Override
	public ObjetoNegocio getInstancia(EOperacao operacao) {
		switch (operacao) {
		case DIGITACAO:
			digitacao();
			break;
		case CRIAR:
			criar();
			break;
		case VERIFICACAO:
			verificacao();
			break;
		case IMPORTAR:
			importar();
			break;
		// Any other operation adds nothing and returns the Dmed with no validators from this
		// factory.
		default:
			break;
		}
		
		// The cast succeeds at run time only because the field always holds the Dmed created in
		// the constructor, which must be an ObjetoNegocio.
		return (ObjetoNegocio) dmed;
	}

	/**
	 * Minimal set for a new declaration: the declarant's NI and name, the declarant-type
	 * indicator, the situation indicator and the event date. The receipt, ANS, CNES and
	 * responsible CNPJ get nothing here.
	 */
	private void criar() {
		dmed.getDeclarante().getNi().addValidador(new ValidadorNiObrigatorio((byte) 3));
		dmed.getDeclarante().getNi().addValidador(new ValidadorNiInvalido((byte) 3));
		dmed.getDeclarante().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
		dmed.getDeclarante().getNome().addValidador(new ValidadorNomeInvalido((byte) 3));
		dmed.getInDeclarante().addValidador(new ValidadorInTipoDeclaranteObrigatorio((byte) 3));
		// ValidadorSituacaoDeclPreenchida sits in this package, which is why it has no import; it
		// accepts a blank indicator and rejects anything other than "S" or "N".
		dmed.getInSituacaoDecl().addValidador(new ValidadorSituacaoDeclPreenchida((byte) 3));
		dmed.getDataEvento().addValidador(new ValidadorDtEventoInvalida((byte) 3));
	}

	/**
	 * Keyed-entry set: apart from the required check on the declarant's name, these are all
	 * validity checks on what was typed. Year fields, indicators and the declarant's NI get no
	 * validators here.
	 */
	private void digitacao() {
		dmed.getDeclarante().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
		dmed.getDeclarante().getNome().addValidador(new ValidadorNomeInvalido((byte) 3));
		dmed.getCdCnes().addValidador(new ValidadorCnesInvalido((byte) 3));
		dmed.getNrRegistroAns().addValidador(new ValidadorAnsInvalido((byte) 3));
		dmed.getNrRecibo().addValidador(new ValidadorNReciboInvalido((byte) 3));
		dmed.getResponsavelCnpj().getNi().addValidador(new ValidadorNiInvalido((byte) 3));
		dmed.getDataEvento().addValidador(new ValidadorDtEventoInvalida((byte) 3));
	}

	/**
	 * Import set: for most fields a size check, then a type check, then required and content
	 * checks, using the Importacao variants for receipt, name, ANS, CNES, responsible NI and event
	 * date. Only this set adds ValidadorNIDmedBaseExistente and
	 * ValidadorInDeclaranteDiferenteBase.
	 */
	private void importar() {
		dmed.getAnoReferencia().addValidador(new ValidadorAnoReferenciaObrigatorio((byte) 3));
		dmed.getAnoReferencia().addValidador(new ValidadorCampoNumericoAno((byte) 3));
		dmed.getAnoReferencia().addValidador(new ValidadorAnoReferenciaInvalido((byte) 3));
		dmed.getAnoReferencia().addValidador(new ValidadorTamanhoCampoString((byte) 3));

		dmed.getAnoCalendario().addValidador(new ValidadorAnoCalendarioObrigatorio((byte) 3));
		dmed.getAnoCalendario().addValidador(new ValidadorCampoNumericoAno((byte) 3));
		dmed.getAnoCalendario().addValidador(new ValidadorAnoCalendarioInvalido((byte) 3));
		dmed.getAnoCalendario().addValidador(new ValidadorTamanhoCampoString((byte) 3));

		dmed.getInRetificadora().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getInRetificadora().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
		dmed.getInRetificadora().addValidador(new ValidadorInRetificadoraObrigatorio((byte) 3));
		dmed.getInRetificadora().addValidador(new ValidadorInRetificadoraInvalido((byte) 3));

		dmed.getNrRecibo().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getNrRecibo().addValidador(new ValidadorCampoNumerico((byte) 3));
		// The required check on the receipt number uses severity 2 where its neighbours use 3, and
		// the same is done in verificacao.
		dmed.getNrRecibo().addValidador(new ValidadorNReciboObrigatorio((byte) 2));
		dmed.getNrRecibo().addValidador(new ValidadorNReciboInvalidoImportacao((byte) 3));

		dmed.getDeclarante().getNi().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getDeclarante().getNi().addValidador(new ValidadorCampoNumerico((byte) 3));
		dmed.getDeclarante().getNi().addValidador(new ValidadorNiObrigatorio((byte) 3));
		dmed.getDeclarante().getNi().addValidador(new ValidadorNiDeclaranteInvalido((byte) 3));
		// ValidadorNIDmedBaseExistente and, below, ValidadorInDeclaranteDiferenteBase are added
		// only in this import set.
		dmed.getDeclarante().getNi().addValidador(new ValidadorNIDmedBaseExistente((byte) 3));

		dmed.getDeclarante().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getDeclarante().getNome().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
		dmed.getDeclarante().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
		dmed.getDeclarante().getNome().addValidador(new ValidadorNomeInvalidoImportacao((byte) 3));

		dmed.getInDeclarante().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		// The declarant-type indicator uses ValidadorCampoNumericoIndicador here, while
		// verificacao uses the general ValidadorCampoNumerico.
		dmed.getInDeclarante().addValidador(new ValidadorCampoNumericoIndicador((byte) 3));
		dmed.getInDeclarante().addValidador(new ValidadorInTipoDeclaranteObrigatorio((byte) 3));
		dmed.getInDeclarante().addValidador(new ValidadorInTipoDeclaranteInvalido((byte) 3));
		dmed.getInDeclarante().addValidador(new ValidadorInDeclaranteDiferenteBase((byte) 3));

		dmed.getNrRegistroAns().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getNrRegistroAns().addValidador(new ValidadorAnsInvalidoImportacao((byte) 3));
		dmed.getNrRegistroAns().addValidador(new ValidadorRegistroANSObrigatorio((byte) 3));

		// InPossuiAns gets validators only in this import set; verificacao adds none to it.
		dmed.getInPossuiAns().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getInPossuiAns().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
		dmed.getInPossuiAns().addValidador(new ValidadorInPossuiANSNaoPermitido((byte) 3));
		dmed.getInPossuiAns().addValidador(new ValidadorInPossuiANSObrigatorio((byte) 3));
		dmed.getInPossuiAns().addValidador(new ValidadorInPossuiANSInvalido((byte) 3));
		dmed.getInPossuiAns().addValidador(new ValidadorInPossuiANSIgualNaoRegistroANSInformado((byte) 3));

		dmed.getCdCnes().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getCdCnes().addValidador(new ValidadorCnesInvalidoImportacao((byte) 3));
		dmed.getCdCnes().addValidador(new ValidadorCnesNaoPermitido((byte) 3));

		dmed.getResponsavelCnpj().getNi().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getResponsavelCnpj().getNi().addValidador(new ValidadorCampoNumerico((byte) 3));
		dmed.getResponsavelCnpj().getNi().addValidador(new ValidadorNiRespCnpjObrigatorio((byte) 3));
		dmed.getResponsavelCnpj().getNi().addValidador(new ValidadorNiInvalidoImportacao((byte) 3));

		dmed.getInSituacaoDecl().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getInSituacaoDecl().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
		dmed.getInSituacaoDecl().addValidador(new ValidadorInSituacaoDeclObrigatorio((byte) 3));
		dmed.getInSituacaoDecl().addValidador(new ValidadorInSituacaoDeclInvalida((byte) 3));
		dmed.getInSituacaoDecl().addValidador(new ValidadorInSituacaoDeclNormalInvalida((byte) 3));

		// The event date gets no numeric-date check on import, unlike verificacao, which adds
		// ValidadorCampoNumericoData.
		dmed.getDataEvento().addValidador(new ValidadorTamanhoCampoData((byte) 3));
		dmed.getDataEvento().addValidador(new ValidadorDtEventoInvalidaImportacao((byte) 3));
		dmed.getDataEvento().addValidador(new ValidadorDtEventoObrigatoria((byte) 3));
	}

	/**
	 * Verification set: it mirrors the import set but uses the non-import variants, adds the
	 * duplicate checks on ANS and CNES, makes CNES required, and on the declarant-type indicator
	 * replaces the required and invalid checks with ValidadorDeclaracaoVazia.
	 */
	private void verificacao() {
		// The two year fields get only the size and numeric-year checks here; their required and
		// invalid checks are added only on import.
		dmed.getAnoReferencia().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getAnoReferencia().addValidador(new ValidadorCampoNumericoAno((byte) 3));

		dmed.getAnoCalendario().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getAnoCalendario().addValidador(new ValidadorCampoNumericoAno((byte) 3));

		dmed.getInRetificadora().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getInRetificadora().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
		dmed.getInRetificadora().addValidador(new ValidadorInRetificadoraObrigatorio((byte) 3));
		dmed.getInRetificadora().addValidador(new ValidadorInRetificadoraInvalido((byte) 3));

		dmed.getNrRecibo().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getNrRecibo().addValidador(new ValidadorCampoNumerico((byte) 3));
		dmed.getNrRecibo().addValidador(new ValidadorNReciboObrigatorio((byte) 2));
		dmed.getNrRecibo().addValidador(new ValidadorNReciboInvalido((byte) 3));

		dmed.getDeclarante().getNi().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getDeclarante().getNi().addValidador(new ValidadorCampoNumerico((byte) 3));
		dmed.getDeclarante().getNi().addValidador(new ValidadorNiObrigatorio((byte) 3));
		dmed.getDeclarante().getNi().addValidador(new ValidadorNiDeclaranteInvalido((byte) 3));

		dmed.getDeclarante().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getDeclarante().getNome().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
		dmed.getDeclarante().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
		dmed.getDeclarante().getNome().addValidador(new ValidadorNomeInvalido((byte) 3));

		dmed.getInDeclarante().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getInDeclarante().addValidador(new ValidadorCampoNumerico((byte) 3));
		dmed.getInDeclarante().addValidador(new ValidadorDeclaracaoVazia((byte) 3));

		dmed.getNrRegistroAns().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getNrRegistroAns().addValidador(new ValidadorCampoNumerico((byte) 3));
		dmed.getNrRegistroAns().addValidador(new ValidadorRegistroANSObrigatorio((byte) 3));
		dmed.getNrRegistroAns().addValidador(new ValidadorAnsInvalido((byte) 3));
		// ValidadorAnsDuplicado and ValidadorCnesDuplicado appear only in this verification set.
		dmed.getNrRegistroAns().addValidador(new ValidadorAnsDuplicado((byte) 3));
		
		dmed.getCdCnes().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getCdCnes().addValidador(new ValidadorCampoNumerico((byte) 3));
		dmed.getCdCnes().addValidador(new ValidadorCnesNaoPermitido((byte) 3));
		dmed.getCdCnes().addValidador(new ValidadorCnesInvalido((byte) 3));
		dmed.getCdCnes().addValidador(new ValidadorCnesDuplicado((byte) 3));
		// CNES is made required only in verification, and at severity 2 rather than 3.
		dmed.getCdCnes().addValidador(new ValidadorCnesObrigatorio((byte) 2));

		// The responsible CNPJ's NI skips the size and numeric checks that import puts before
		// these two.
		dmed.getResponsavelCnpj().getNi().addValidador(new ValidadorNiRespCnpjObrigatorio((byte) 3));
		dmed.getResponsavelCnpj().getNi().addValidador(new ValidadorNiInvalido((byte) 3));
		
		dmed.getInSituacaoDecl().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		dmed.getInSituacaoDecl().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
		dmed.getInSituacaoDecl().addValidador(new ValidadorInSituacaoDeclObrigatorio((byte) 3));
		dmed.getInSituacaoDecl().addValidador(new ValidadorInSituacaoDeclInvalida((byte) 3));
		dmed.getInSituacaoDecl().addValidador(new ValidadorInSituacaoDeclNormalInvalida((byte) 3)); 

		dmed.getDataEvento().addValidador(new ValidadorTamanhoCampoData((byte) 3));
		// Numeric-date check added only here, between the size check and the required check.
		dmed.getDataEvento().addValidador(new ValidadorCampoNumericoData((byte) 3));
		dmed.getDataEvento().addValidador(new ValidadorDtEventoObrigatoria((byte) 3));
		dmed.getDataEvento().addValidador(new ValidadorDtEventoInvalida((byte) 3));
	}
}
