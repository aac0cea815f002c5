/*
 * Reports VALOR_OBRIGATORIO when the text from getConteudoAntigo() is empty or only whitespace, so
 * "  " fails and "0" passes; any other value returns null, meaning no error.
 */
package serpro.dmed.negocio.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorValorObrigatorio extends ValidadorNaoNulo
{

  public ValidadorValorObrigatorio(byte Severidade)
  {
    super(Severidade);
  }

  @Override
  public RetornoValidacao validarImplementado()
  {
    String valorString = getInformacao().getConteudoAntigo();
    if (valorString.trim().isEmpty())
    {
      return new RetornoValidacaoDmed(Erro.EIdErro.VALOR_OBRIGATORIO, "Valor não informado.", this.getSeveridade());
    }

    return null;
  }

}
