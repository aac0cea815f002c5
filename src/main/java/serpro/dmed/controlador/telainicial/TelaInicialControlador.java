/*
 * Controls the initial screen: the constructor registers itself with the view and opens it.
 * okTratador points the Hibernate DMED base at the chosen calendar year and NI only when ABRIR is
 * selected, and closes the view in either case; cancelarTratador just closes it, and
 * duploClickTratador does nothing.
 */
package serpro.dmed.controlador.telainicial;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.selecionardmed.ISelecionarDmedControlador;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.telainicial.ITelaInicialVisao;
import serpro.ppgd.negocio.ObjetoNegocio;

public class TelaInicialControlador extends Controlador implements ITelaInicialControlador, ISelecionarDmedControlador{
  
  private ITelaInicialVisao telaInicialVisao;
  
  @Override
  public void duploClickTratador() {
  }
   
  public TelaInicialControlador(IVisao visao, ObjetoNegocio objetoNegocio) {
    super(visao, objetoNegocio);
    visao.setControlador(this);
    telaInicialVisao = (ITelaInicialVisao) visao;
    visao.abrir();
  }
  @Override
  public void cancelarTratador() {
    getVisao().fechar();
  }

  @Override
  public void okTratador() {
    if(telaInicialVisao.getOpcao()== ITelaInicialVisao.EOpcao.ABRIR) {
      HibernateUtil.setEmfDmed(telaInicialVisao.getAnoCalendario(),telaInicialVisao.getNi());
      getVisao().fechar();
     }
    else {
      getVisao().fechar();
    }
  }
}
