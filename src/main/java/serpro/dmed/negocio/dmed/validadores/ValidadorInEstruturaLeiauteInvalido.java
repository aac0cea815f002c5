/*
 * Checks the layout indicator against the reference year using two parallel constant arrays. Index
 * i of ANO_REFERENCIA_VALIDO pairs with index i of ESTRUTURALEIAUTES. A reference year found in
 * the first array requires exactly the layout at the same index. A year that is not listed yields
 * null, so no layout error is raised.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.Dmed;
import serpro.dmed.util.Constantes;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Valida o indicador de estrutura de leiaute inválido.
 * Para o ano-referência informado, o leiaute deve ser o de mesma posição em Constantes.ESTRUTURALEIAUTES.
 */
public class ValidadorInEstruturaLeiauteInvalido extends ValidadorNaoNulo {
	

    public ValidadorInEstruturaLeiauteInvalido(byte pSeveridade) {
        super(pSeveridade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
    	Dmed dmed = (Dmed) getInformacao().getOwner();
        String anoReferencia = dmed.getAnoReferencia().asString();
        String anoCalendario = dmed.getAnoCalendario().asString();
        String layout = dmed.getInEstruturaLeiaute().asString();
        int cont = Constantes.ANO_REFERENCIA_VALIDO.length;
        // The loop does not stop at the first match; ESTRUTURALEIAUTES must be at least as long as
        // ANO_REFERENCIA_VALIDO, or a match at a high index throws ArrayIndexOutOfBoundsException.
        for(int i=0;i<cont;i++) {
        	if(Constantes.ANO_REFERENCIA_VALIDO[i].equals(anoReferencia)) {
        		// For example, if the reference year equals ANO_REFERENCIA_VALIDO[2], the layout
        		// must equal ESTRUTURALEIAUTES[2] exactly.
        		if(!layout.equals(Constantes.ESTRUTURALEIAUTES[i])) {
        			return new RetornoValidacaoDmed(Erro.EIdErro.ESTRUTURA_LEIAUTE_INVALIDA, 
        					String.format("O arquivo não obedece a especificação de leiaute definido pela RFB. Arquivo não importado.", getInformacao().getConteudoFormatado()),
        					getSeveridade());
        		}
        	}
        }
        return null;
    }
}
