/*
 * Declares the accessors of a declaration that DmedFactory attaches validators to: the year
 * fields, indicators, receipt, ANS and CNES numbers, event date, and declarant and
 * responsible-CNPJ persons. getId, getResponsavel, getIdadeDezesseisOuDezoitoAnos and
 * getInEstruturaLeiaute receive no validators there.
 */
package serpro.dmed.negocio.dmed;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Inteiro;

public interface IDmed extends IObjetoNegocio {
	Inteiro getId();
	
	IResponsavelPreenchimento getResponsavel();
	
	Alfa getAnoCalendario();
	
	int getIdadeDezesseisOuDezoitoAnos();
	
	Alfa getAnoReferencia();
	
	IPessoa getResponsavelCnpj();

	Alfa getInRetificadora();

	Alfa getNrRecibo();
	
	DataDmed getDataEvento();

	Alfa getInSituacaoDecl();
	
	Alfa getInDeclarante();
	
	Alfa getNrRegistroAns();

	Alfa getInEstruturaLeiaute();

	Alfa getCdCnes(); 
	
	IPessoa getDeclarante();

	Alfa getInPossuiAns();
}
