/*
 * Checks a field's text length against the size kind and limit kept per attribute in
 * AtributoNegocio, finding both by turning the field name into an EAtributos constant. A generic
 * fixed or maximum length rule runs first. Field-specific blocks for reimbursement identifiers and
 * names, area code, phone and fax then overwrite that result in turn, so the last matching block
 * decides. A null return means the value passed or was skipped; a failure returns a
 * RetornoValidacaoDmed with this validator's severity.
 */
package serpro.dmed.negocio.validadores;

import serpro.dmed.negocio.AtributoNegocio;
import serpro.dmed.negocio.AtributoNegocio.ETipoTamanhoAtributo;
import serpro.dmed.negocio.Erro.EIdErro;
import serpro.dmed.negocio.IObjetoNegocio.EAtributos;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.util.Constantes;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorTamanhoCampoString extends ValidadorNaoNulo
{

  public ValidadorTamanhoCampoString(byte Severidade)
  {
    super(Severidade);
  }

  @Override
  public RetornoValidacao validarImplementado()
  {

    boolean isValido = false;
    String valor = getInformacao().asString();
    EIdErro idErro = EIdErro.TAMANHO_INVALIDO;
    String mensagem = "Campo com tamanho inválido.";
    // Empty text and attributes sized TAMANHO_NONE skip the check; EAtributos.valueOf throws
    // IllegalArgumentException for a field name that matches no constant.
    if (valor.isEmpty() || AtributoNegocio.tiposTamanho.get(EAtributos.valueOf(getInformacao().getNomeCampo())) == ETipoTamanhoAtributo.TAMANHO_NONE)
    {
      return null;
    }
    // With limit 14, fixed length accepts only 14 characters while variable accepts 1 to 14; any
    // other kind leaves isValido false unless a later block sets it.
    if (AtributoNegocio.tiposTamanho.get(EAtributos.valueOf(getInformacao().getNomeCampo())) == ETipoTamanhoAtributo.TAMANHO_FIXO)
    {
      isValido = valor.length() == AtributoNegocio.tamanhos.get(EAtributos.valueOf(getInformacao().getNomeCampo()));
    } else if (AtributoNegocio.tiposTamanho.get(EAtributos.valueOf(getInformacao().getNomeCampo())) == ETipoTamanhoAtributo.TAMANHO_VARIAVEL)
    {
      isValido = valor.length() <= AtributoNegocio.tamanhos.get(EAtributos.valueOf(getInformacao().getNomeCampo()));
    }

    // The owner's person type picks the rule: TIPF needs exactly 11 characters, TIPJ needs the
    // table size, and any other type keeps the generic result.
    if (EAtributos.valueOf(getInformacao().getNomeCampo()) == EAtributos.REEMBOLSO_TIT_NI || EAtributos.valueOf(getInformacao().getNomeCampo()) == EAtributos.REEMBOLSO_DEP_NI)
    {
      IPessoa pessoa = (IPessoa) getInformacao().getOwner();
      if (pessoa.getInTipo().asString().equals(Constantes.TIPF))
      {
        isValido = valor.length() == 11;
      } else if (pessoa.getInTipo().asString().equals(Constantes.TIPJ))
      {
        isValido = valor.length() == AtributoNegocio.tamanhos.get(EAtributos.valueOf(getInformacao().getNomeCampo()));
      }
    }
    if (EAtributos.valueOf(getInformacao().getNomeCampo()) == EAtributos.REEMBOLSO_TIT_NOME || EAtributos.valueOf(getInformacao().getNomeCampo()) == EAtributos.REEMBOLSO_DEP_NOME)
    {
      IPessoa pessoa = (IPessoa) getInformacao().getOwner();
      if (pessoa.getInTipo().asString().equals(Constantes.TIPF))
      {
        isValido = valor.length() <= 60;
      } else if (pessoa.getInTipo().asString().equals(Constantes.TIPJ))
      {
        isValido = valor.length() <= AtributoNegocio.tamanhos.get(EAtributos.valueOf(getInformacao().getNomeCampo()));
      }
    }
    if (EAtributos.valueOf(getInformacao().getNomeCampo()) == EAtributos.RESP_DDD)
    {
      // Blank input keeps the earlier result; otherwise the error id and message change, and the
      // trimmed text must be two digits starting 1 to 9, so "11" passes and "01" fails.
      if (!valor.trim().equals(""))
      {
        idErro = EIdErro.DDD_INVALIDO;
        mensagem = String.format("DDD inválido: %s. Informe com dois dígitos numéricos, sendo o primeiro diferente de zero.", valor);
        int tamanhoCampo = AtributoNegocio.tamanhos.get(EAtributos.valueOf(getInformacao().getNomeCampo()));
        isValido = (valor.length() == tamanhoCampo) && (valor.trim().matches("[1-9][0-9]"));
      }
    }

    if (EAtributos.valueOf(getInformacao().getNomeCampo()) == EAtributos.RESP_TELEFONE || EAtributos.valueOf(getInformacao().getNomeCampo()) == EAtributos.RESP_FAX)
    {
      isValido = true;
    }

    if (!isValido)
    {
      return new RetornoValidacaoDmed(idErro, mensagem, this.getSeveridade());
    }
    return null;
  }

}
