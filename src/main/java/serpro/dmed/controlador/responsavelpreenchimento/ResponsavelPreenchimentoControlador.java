/*
 * Keeps a responsavel-preenchimento view and its business object in step: the constructor copies
 * the object's seven fields into the view, and each validation copies the view's strings back
 * before checking. validar checks one attribute, or everything when given DESCONHECIDO, then
 * either shows the most severe error or saves the object through a DAO built for the DIGITACAO
 * operation. podeFecharVisao calls fechar on the view, then re-runs that per-attribute validation
 * for each non-empty field and stops at the first invalid one.
 */
package serpro.dmed.controlador.responsavelpreenchimento;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.dao.responsavel.IResponsavelPreenchimentoDAO;
import serpro.dmed.dao.responsavel.ResponsavelPreenchimentoDAO;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao;
import serpro.ppgd.negocio.ObjetoNegocio;

public class ResponsavelPreenchimentoControlador extends Controlador implements IResponsavelPreenchimentoControlador{

  IResponsavelPreenchimentoDAO responsavelDAO = new ResponsavelPreenchimentoDAO(IObjetoNegocioFactory.EOperacao.DIGITACAO);
  IResponsavelPreenchimentoVisao responsavelVisao;
  IResponsavelPreenchimento responsavel;

  public ResponsavelPreenchimentoControlador(IVisao visao, ObjetoNegocio objetoNegocio) {
    super(visao, objetoNegocio);
    // Both casts throw ClassCastException unless the view and object passed in implement these
    // narrower interfaces.
    this.responsavelVisao = (IResponsavelPreenchimentoVisao) visao;
    this.responsavel = (IResponsavelPreenchimento) objetoNegocio;
    visao.setControlador(this);
    // Runs after the view has its controller, so the view is filled with the object's current
    // values right away.
    atualizarVisaoComON();
  }
 
  private void atualizarVisaoComON() {
    // Needs getPessoa() and every field getter to return non-null, since each result is
    // dereferenced for asString.
    this.responsavelVisao.setCPF((this.responsavel.getPessoa().getNi().asString()));
    this.responsavelVisao.setNome((this.responsavel.getPessoa().getNome().asString()));
    this.responsavelVisao.setDDD((this.responsavel.getDdd().asString()));
    this.responsavelVisao.setTelefone((this.responsavel.getTelefone().asString()));
    this.responsavelVisao.setRamal((this.responsavel.getRamal().asString()));
    this.responsavelVisao.setFax((this.responsavel.getFax().asString()));  
    this.responsavelVisao.setEmail((this.responsavel.getEmail().asString()));   
  }
  
  private void atualizarONComVisao() {
    // Writes the raw view strings back so validation below judges exactly what the user typed.
    this.responsavel.getPessoa().getNi().setConteudo((this.responsavelVisao.getCPF()));
    this.responsavel.getPessoa().getNome().setConteudo((this.responsavelVisao.getNome()));  
    this.responsavel.getDdd().setConteudo((this.responsavelVisao.getDDD()));
    this.responsavel.getTelefone().setConteudo((this.responsavelVisao.getTelefone()));  
    this.responsavel.getRamal().setConteudo((this.responsavelVisao.getRamal()));  
    this.responsavel.getFax().setConteudo((this.responsavelVisao.getFax()));
    this.responsavel.getEmail().setConteudo((this.responsavelVisao.getEmail()));  
  }
  
  @Override
  public void validar(IObjetoNegocio.EAtributos atributo) {
    try {
      atualizarONComVisao();
      // DESCONHECIDO means no single field is targeted, so the whole object is validated instead.
      if (atributo != IObjetoNegocio.EAtributos.DESCONHECIDO) this.responsavel.validar(atributo); else this.responsavel.validar(); 
      if (!responsavel.isValido()) {
        // Only the first of the most severe results is shown; the cast requires it to be a
        // RetornoValidacaoDmed.
        this.responsavelVisao.exibirErro((RetornoValidacaoDmed) responsavel.getRetornoValidacoes().getPrimeiroRetornoValidacaoMaisSevero(), atributo);
      } else {
        // A successful check of even one attribute persists the whole object.
        this.responsavelDAO.atualizar(responsavel);
      }
      
    } catch (Exception e) {
      // Any exception, checked ones included, reaches the caller wrapped in a RuntimeException.
      throw new RuntimeException(e);
    }
  }

  @Override
  public boolean podeFecharVisao() {
    ((IVisao) responsavelVisao).fechar();
    // Blank fields are skipped, so they never block closing; the order is CPF, name, DDD, phone,
    // fax, extension, email, and each passing validar also saves.
    if (!responsavelVisao.getCPF().isEmpty()) { 
      validar(IObjetoNegocio.EAtributos.RESP_CPF);
      if (!responsavel.isValido()) return false;
    }  
    if (!responsavelVisao.getNome().isEmpty()) {
      validar(IObjetoNegocio.EAtributos.RESP_NOME);
      if (!responsavel.isValido()) return false;
    }
    if (!responsavelVisao.getDDD().isEmpty()) {
      validar(IObjetoNegocio.EAtributos.RESP_DDD);
      if (!responsavel.isValido()) return false;
    }
    if (!responsavelVisao.getTelefone().isEmpty()) {
      validar(IObjetoNegocio.EAtributos.RESP_TELEFONE);
      if (!responsavel.isValido()) return false;
    }
    if (!responsavelVisao.getFax().isEmpty()) {  
      validar(IObjetoNegocio.EAtributos.RESP_FAX);
      if (!responsavel.isValido()) return false;
    }
    if (!responsavelVisao.getRamal().isEmpty()) {
      validar(IObjetoNegocio.EAtributos.RESP_RAMAL);
      if (!responsavel.isValido()) return false;
    }  
    if (!responsavelVisao.getEmail().isEmpty()) { 
      validar(IObjetoNegocio.EAtributos.RESP_EMAIL);
      if (!responsavel.isValido()) return false;
    }
    // Reached when every non-empty field passed, including when all were empty.
    responsavelDAO.atualizar(responsavel);
    return true;
  }
  
  @Override
  public IResponsavelPreenchimento getResponsavel() {
    return this.responsavel;
  }

  
}
