package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Declarant type 1 must leave the ANS indicator empty. Any filled value is an error, whether or
 * not it is S or N.
 */
public class ValidadorInPossuiANSNaoPermitido extends ValidadorNaoNulo {

    public ValidadorInPossuiANSNaoPermitido(byte pSeveridade) {
        super(pSeveridade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
    	//A validação somente será efetuada se o indicador de registro Ans estiver preenchido.
    	if(getInformacao().asString().trim().isEmpty())
    		return null;
    	
    	//Verifica se o indicador de declarante é Prestador de Serviço de saúde, ou seja, tipo igual a 1.
        IDmed dmed = (IDmed) getInformacao().getOwner();
        // This point is reached only with a non-blank indicator, so type 1 alone decides the
        // outcome.
        if(dmed.getInDeclarante().asString().equals("1") && !getInformacao().isVazio()){
            return new RetornoValidacaoDmed(Erro.EIdErro.INDICADOR_POSSUI_ANS_NAO_PERMITIDO, 
                String.format("Indicador declarante possui registro ANS não é permitido para declarante prestador de serviço de saúde.",  getInformacao().getConteudoFormatado()), getSeveridade());
        }
        return null;
    }

}
