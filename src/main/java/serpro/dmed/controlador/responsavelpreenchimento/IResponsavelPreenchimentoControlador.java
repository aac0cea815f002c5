/*
 * Contract for a controller that validates one attribute of an IResponsavelPreenchimento and hands
 * out the object it edits.
 */
package serpro.dmed.controlador.responsavelpreenchimento;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;

public interface IResponsavelPreenchimentoControlador {
  
  public void validar(IObjetoNegocio.EAtributos atributo);
  
  public IResponsavelPreenchimento getResponsavel();
  
}
