package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Verifica se o conteudo do numero de recibo da declaracao original eh conforme exigido. 
 * Para declaracoes retificadoras eh obrigatorio e para originais nao pode ser informado. 
 */
public class ValidadorNReciboObrigatorio extends ValidadorNaoNulo
{	
	public ValidadorNReciboObrigatorio (byte severidade)
	{
		super (severidade);
	}
		
	@Override
	public RetornoValidacao validarImplementado ()
	{
		// The owner of this field is taken to be the DMED itself.
		IDmed dmed = (IDmed) getInformacao ().getOwner ();
		// Only the flags "N" and "S" are checked; any other retificadora value lets the number
		// pass either way.
		if (dmed.getInRetificadora ().asString ().equals ("N") && !getInformacao ().isVazio ())
			return new RetornoValidacaoDmed (Erro.EIdErro.NRECIBO_DECLARACAO_ORIGINAL,
				String.format ("O número de recibo só deve ser informado para declaração retificadora.",
				   getInformacao ().asString ()),
				   getSeveridade ());
				
		if (dmed.getInRetificadora ().asString ().equals ("S") && getInformacao ().isVazio ())
			return new RetornoValidacaoDmed (Erro.EIdErro.NRECIBO_AUSENTE,
				String.format ("Número do recibo ausente para declaração retificadora.",
				   getInformacao ().asString ()),
				   getSeveridade ());
		
		// Null means the field meets the rule for its declaration kind.
		return null;
	}
}
