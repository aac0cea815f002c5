/*
 * Contract for the titular controller: attribute validation, access to the titular and dependent
 * reembolso controllers, choosing the current DmedVisao, positioning by text, position and
 * optional column for an attribute, refreshing both reembolso views from their business objects,
 * and discarding an unsaved dependent record.
 */
package serpro.dmed.controlador.titular;

import serpro.dmed.controlador.reembolsodependente.IReembolsoDependenteControlador;
import serpro.dmed.controlador.reembolsotitular.IReembolsoTitularControlador;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.visao.dmed.IDmedVisao;

public interface ITitularControlador {
  void validar(IObjetoNegocio.EAtributos atributo);
  
  IReembolsoTitularControlador getReembolsoTitularControlador();
  
  IReembolsoDependenteControlador getReembolsoDependenteControlador();
  
  void setVisaoAtual(IDmedVisao.EDmedVisao visao);
  
  void posicionar(String texto, int posicao, IObjetoNegocio.EAtributos atributo);
  
  void posicionar(String texto, int posicao, int coluna, IObjetoNegocio.EAtributos atributo);

  void atualizarReembolsoDependenteVisaoComON();
  
  void atualizarReembolsoTitularVisaoComON();

  void excluirRegistroDependenteNaoSalvo();
}
