package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Makes the ANS indicator mandatory for declarant types 2 and 3 from reference year 2021 on.
 */
public class ValidadorInPossuiANSObrigatorio extends ValidadorNaoNulo{

    public ValidadorInPossuiANSObrigatorio(byte pSeveridade) {
        super(pSeveridade);
    }
    
    @Override
    public RetornoValidacao validarImplementado() {
        //Desconsiderar para anos menores de 2021.
        IDmed dmed = (IDmed) getInformacao().getOwner();
        // Reference year 2020 is skipped and 2021 is checked. parseInt throws
        // NumberFormatException on an empty or non-numeric year.
        if(Integer.parseInt(dmed.getAnoReferencia().asString()) < 2021)
        	return null;
        
        //Verifica se o indicador de declarante é Operadora de saúde ou Administradora de Planos Odontologicos, ou seja, tipo igual a 2 ou 3.
        if((dmed.getInDeclarante().asString().equals("2") || dmed.getInDeclarante().asString().equals("3")) 
            && getInformacao().isVazio()){
            return new RetornoValidacaoDmed(Erro.EIdErro.INDICADOR_POSSUI_ANS_OBRIGATORIO, 
                String.format("Indicador declarante possui registro ANS não informado.",  getInformacao().getConteudoFormatado()), getSeveridade());
        }
        return null;
    }

}
