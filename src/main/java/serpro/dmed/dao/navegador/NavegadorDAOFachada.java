/*
 * Gives navigators the shared bookkeeping for a one-based cursor over a record set: it holds the
 * position, the total and the current business object. After each move or inclusion it pushes the
 * position and total to the view through setContador. Movement commands arrive through navegar,
 * which routes them to primeiro, anterior, proximo, ultimo or cancelar. Subclasses supply
 * cancelling, refreshing, the existence check and the lookups through buscarPorId and
 * buscarPorCpf, and may override the moves to load the record at the new position.
 */
package serpro.dmed.dao.navegador;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.visao.componentes.INavegadorVisao;

public abstract class NavegadorDAOFachada implements INavegadorDAOFachada
{
    /**
     * One-based index of the current record; primeiro sets it to 1 and ultimo sets it to total,
     * and nothing in this class keeps it within 1..total.
     */
    private int posicao;
    /**
     * Number of records; incluir and excluir change it by one, and ultimo uses it as the last
     * position.
     */
    private int total;
    private IObjetoNegocio objetoNegocio;
    
    /**
     * View that shows the counter; atualizarNavegadorVisao calls it without a null check, so it
     * must be set before any move or inclusion.
     */
    private INavegadorVisao navegadorVisao;
    
    public NavegadorDAOFachada(INavegadorVisao navegadorVisao) {
    	
    	this.navegadorVisao = navegadorVisao;
    }
    
    /* (non-Javadoc)
	 * @see serpro.dmed.dao.navegador.INavegadorDAOFachada#getPosicao()
	 */
    public int getPosicao()
    {
        return posicao;
    }
    
    /* (non-Javadoc)
	 * @see serpro.dmed.dao.navegador.INavegadorDAOFachada#getTotal()
	 */
    public int getTotal()
    {
        return total;
    }
    
    /* (non-Javadoc)
	 * @see serpro.dmed.dao.navegador.INavegadorDAOFachada#getObjetoNegocio()
	 */
    public IObjetoNegocio getObjetoNegocio()
    {
        return objetoNegocio;
    }
    
    /* (non-Javadoc)
	 * @see serpro.dmed.dao.navegador.INavegadorDAOFachada#getNavegadorVisao()
	 */
    public INavegadorVisao getNavegadorVisao()
    {
        return navegadorVisao;
    }
    
    public void setPosicao(int posicao)
    {
        this.posicao = posicao;
    }
    
    public void setTotal(int total)
    {
        this.total = total;
    }
    
    /* (non-Javadoc)
	 * @see serpro.dmed.dao.navegador.INavegadorDAOFachada#setObjetoNegocio(serpro.dmed.negocio.IObjetoNegocio)
	 */
    public void setObjetoNegocio(IObjetoNegocio objetoNegocio)
    {
        this.objetoNegocio = objetoNegocio;
    }
    
    public void setNavegadorVisao(INavegadorVisao navegadorVisao)
    {
        this.navegadorVisao = navegadorVisao;
    }
    
    /* (non-Javadoc)
	 * @see serpro.dmed.dao.navegador.INavegadorDAOFachada#navegar(serpro.dmed.visao.componentes.INavegadorVisao.EComandos)
	 */
    public void navegar(INavegadorVisao.EComandos comando)
    {
        // Only the five listed commands act, and any other EComandos value is ignored here; a null
        // comando throws NullPointerException from the switch.
        switch (comando) 
        {
            case PRIMEIRO: {primeiro();break;}
            case ANTERIOR: {anterior();break;}
            case PROXIMO : {proximo (); break;}
            case ULTIMO  : {ultimo  (); break;}
            case CANCELAR: {cancelar(); break;}
            default:
                break;
        }
    }
    
    /* (non-Javadoc)
	 * @see serpro.dmed.dao.navegador.INavegadorDAOFachada#atualizarNavegadorVisao()
	 */
    public void atualizarNavegadorVisao()
    {
        // Sends the position first and the total second, e.g. position 3 of total 8.
        getNavegadorVisao().setContador(getPosicao(), 
                                        getTotal());        
    }
    
    /* (non-Javadoc)
	 * @see serpro.dmed.dao.navegador.INavegadorDAOFachada#primeiro()
	 */
    public void primeiro()
    {
        // Positions are one-based, so the first record is 1, not 0.
        setPosicao(1);
        atualizarNavegadorVisao();
    }
    
    /* (non-Javadoc)
	 * @see serpro.dmed.dao.navegador.INavegadorDAOFachada#anterior()
	 */
    public void anterior() 
    {
            // No lower bound is applied: at position 1 this yields 0, which is passed on to the
            // view as it is.
            setPosicao(getPosicao() - 1);
            atualizarNavegadorVisao();
    }
    
    /* (non-Javadoc)
	 * @see serpro.dmed.dao.navegador.INavegadorDAOFachada#proximo()
	 */
    public void proximo()
    {
            // No upper bound is applied either: with position 8 and total 8 this yields 9.
            setPosicao(getPosicao()+1);
            atualizarNavegadorVisao();       
    }
    

    /* (non-Javadoc)
	 * @see serpro.dmed.dao.navegador.INavegadorDAOFachada#ultimo()
	 */
    public void ultimo()
    {
       // The last position equals the total, so the positions run from 1 to total.
       setPosicao(getTotal());
       atualizarNavegadorVisao();
    }

    /* (non-Javadoc)
	 * @see serpro.dmed.dao.navegador.INavegadorDAOFachada#excluir()
	 */
    public void excluir()
    {
        // Only the total changes here; the view is not refreshed and the position is left as it
        // was.
        setTotal(getTotal()-1);
    }
    
    /* (non-Javadoc)
	 * @see serpro.dmed.dao.navegador.INavegadorDAOFachada#incluir()
	 */
    public void incluir()
    {
        // Refreshes the view so the new total shows at once, e.g. 3 of 7 becomes 3 of 8.
        setTotal(getTotal()+1);
        atualizarNavegadorVisao();
    }
    
    /* (non-Javadoc)
	 * @see serpro.dmed.dao.navegador.INavegadorDAOFachada#cancelar()
	 */
    abstract public void cancelar();
    
    /* (non-Javadoc)
	 * @see serpro.dmed.dao.navegador.INavegadorDAOFachada#atualizar()
	 */
    abstract public void atualizar();

	/* (non-Javadoc)
	 * @see serpro.dmed.dao.navegador.INavegadorDAOFachada#buscarPorId(java.lang.String)
	 */
	@Override
	abstract public void buscarPorId(String propertyName);
	
	/* (non-Javadoc)
	 * @see serpro.dmed.dao.navegador.INavegadorDAOFachada#jaExiste()
	 */
	@Override
	abstract public boolean jaExiste();
	
	@Override
	public abstract void buscarPorCpf(String propertyName);
    
}
