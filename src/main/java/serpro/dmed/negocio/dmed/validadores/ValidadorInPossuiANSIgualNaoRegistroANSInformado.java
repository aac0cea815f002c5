package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * For declarant types 2 and 3, rejects indicator "N" when an ANS registration number is also
 * filled in.
 */
public class ValidadorInPossuiANSIgualNaoRegistroANSInformado extends ValidadorNaoNulo{

    public ValidadorInPossuiANSIgualNaoRegistroANSInformado(byte pSeveridade) {
        super(pSeveridade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
    	//A validação somente será efetuada se o indicador de registro Ans estiver preenchido.
    	if(getInformacao().asString().trim().isEmpty())
    		return null;
    	
    	//Verifica se o indicador de declarante é Operadora de saúde ou Administradora de Planos Odontologicos, ou seja, tipo igual a 2 ou 3.
        IDmed dmed = (IDmed) getInformacao().getOwner();
        // The match is exact and case-sensitive. A registration number made only of spaces counts
        // as not informed.
        if((dmed.getInDeclarante().asString().equals("2") || dmed.getInDeclarante().asString().equals("3")) 
            && getInformacao().asString().equals("N") && !dmed.getNrRegistroAns().asString().trim().isEmpty()){
            return new RetornoValidacaoDmed(Erro.EIdErro.INDICADOR_POSSUI_ANS_IGUAL_NAO_REGISTRO_ANS_INFORMADO, 
                String.format("Registro ANS informado para indicador declarante possui registro ANS igual a \"Não\".",  getInformacao().getConteudoFormatado()), getSeveridade());
        }
        return null;
    }

}
