/*
 * Applies only the generic length rule from AtributoNegocio to the text from getConteudoAntigo(),
 * with no per-field overrides, and reports a failure as TAMANHO_INVALIDO at this validator's
 * severity; null means the value passed or was skipped.
 */
package serpro.dmed.negocio.validadores;

import serpro.dmed.negocio.AtributoNegocio;
import serpro.dmed.negocio.AtributoNegocio.ETipoTamanhoAtributo;
import serpro.dmed.negocio.Erro.EIdErro;
import serpro.dmed.negocio.IObjetoNegocio.EAtributos;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorTamanhoCampoValor extends ValidadorNaoNulo
{

  public ValidadorTamanhoCampoValor(byte Severidade)
  {
    super(Severidade);
  }

  @Override
  public RetornoValidacao validarImplementado()
  {
    boolean isValido = false;
    String valorString = getInformacao().getConteudoAntigo();
    // Empty text or TAMANHO_NONE skips the check; a size kind other than fixed or variable leaves
    // isValido false, so the field is reported invalid.
    if (valorString.length() == 0 || AtributoNegocio.tiposTamanho.get(EAtributos.valueOf(getInformacao().getNomeCampo())) == ETipoTamanhoAtributo.TAMANHO_NONE)
    {
      return null;
    }
    if (AtributoNegocio.tiposTamanho.get(EAtributos.valueOf(getInformacao().getNomeCampo())) == ETipoTamanhoAtributo.TAMANHO_FIXO)
    {
      // Fixed means exact length and variable means an upper bound: with limit 8, "1234" fails
      // fixed but passes variable.
      isValido = valorString.length() == AtributoNegocio.tamanhos.get(EAtributos.valueOf(getInformacao().getNomeCampo()));
    } else if (AtributoNegocio.tiposTamanho.get(EAtributos.valueOf(getInformacao().getNomeCampo())) == ETipoTamanhoAtributo.TAMANHO_VARIAVEL)
    {
      isValido = valorString.length() <= AtributoNegocio.tamanhos.get(EAtributos.valueOf(getInformacao().getNomeCampo()));
    }

    if (!isValido)
    {
      return new RetornoValidacaoDmed(EIdErro.TAMANHO_INVALIDO, "Campo com tamanho inválido.", this.getSeveridade());
    }
    return null;
  }

}
