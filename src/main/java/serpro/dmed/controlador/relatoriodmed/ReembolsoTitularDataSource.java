/*
 * Feeds the reimbursement-by-holder subreport, walking every plan holder and, for each one, every
 * reimbursement as one report row. The constructor loads the first holder from the DAO, and next()
 * moves first through that holder's reimbursements and then to the holder that follows in the
 * DAO's order, until the DAO returns null. getFieldValue reads from whichever holder and
 * reimbursement next() last selected. It also adds up the year totals for the current holder, and
 * those totals go back to zero whenever next() moves to another holder.
 */
package serpro.dmed.controlador.relatoriodmed;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import serpro.dmed.dao.reembolsotitular.ReembolsoTitularDAO;
import serpro.dmed.dao.titularplano.ITitularPlanoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.dmed.negocio.reembolsotitular.ReembolsoTitular;
import serpro.dmed.negocio.titularplano.ITitularPlano;

public class ReembolsoTitularDataSource implements JRDataSource {

    private int cntTitular;
    private int cntReembolso;
    /**
     * Size of the current holder's reimbursement list. It becomes 1 when a placeholder row is
     * added for a holder who has none.
     */
    private int totReembolso;
    private ITitularPlanoDAO dao;
    private ITitularPlano titular;
    private IReembolsoTitular reembolso;
    /**
     * Running totals in currency units for the current holder. They grow only when getFieldValue
     * is asked for the per-row value fields.
     */
    private double vlTotalAnoCalendario;
    private double vlTotalAnoAnterior;
    NumberFormat nf = new DecimalFormat("#,###,##0.00");
    
    public ReembolsoTitularDataSource() {
        dao = new TitularPlanoDAO(IObjetoNegocioFactory.EOperacao.CRIAR);
        titular = dao.buscarPrimeiro();
        cntTitular = 1;
        cntReembolso = 0;
        vlTotalAnoCalendario = 0;
        vlTotalAnoAnterior = 0;
        totReembolso = titular.getReembolsos().size();
    }

    /**
     * When the first holder has reimbursements, this answers true without a query. Otherwise it
     * asks the reimbursement DAO whether any reimbursement exists at all.
     */
    public boolean existeReembolso() {
        if ( totReembolso == 0 ) {
            ReembolsoTitularDAO daoReembolsoTitular = new ReembolsoTitularDAO(IObjetoNegocioFactory.EOperacao.CRIAR);
            return daoReembolsoTitular.temReembolso();
        }
        return true;
    }

    public int getTotReembolso(){
    	return totReembolso;
    }

    public Object getFieldValue(JRField jRField) throws JRException {
        String field = jRField.getName();

        if ( field.equals("cpfTitular") ) {
            return titular.getPessoa().getNi().getConteudoFormatado();
        }
        else if ( field.equals("nomeTitular") ) {
            return titular.getPessoa().getNome().asString();
        }
        else if ( field.equals("vlPagoTitular") ) {
            return titular.getValorGastoAnual().getConteudoFormatado();
        }
        else if ( field.equals("niPrestador") ) {
            return reembolso.getPrestador().getNi().getConteudoFormatado();
        }
        else if ( field.equals("nomePrestador") ) {
            return reembolso.getPrestador().getNome().asString();
        }
        else if ( field.equals("vlAnoCalendario") ) {
            // The stored amount is divided by 100, so a stored 12345 adds 123.45 to the total. The
            // total therefore depends on the report asking for this field once per row.
            vlTotalAnoCalendario += (reembolso.getValorAtual().getConteudo().doubleValue() / 100.00);
            return reembolso.getValorAtual().getConteudoFormatado();
        }
        else if ( field.equals("vlAnoAnterior") ) {
            vlTotalAnoAnterior += (reembolso.getValorAnterior().getConteudo().doubleValue() / 100.00);
            return reembolso.getValorAnterior().getConteudoFormatado();
        }
        else if ( field.equals("vlTotalAnoCalendario") ) {
            return nf.format(vlTotalAnoCalendario);
        }
        else if ( field.equals("vlTotalAnoAnterior") ) {
            return nf.format(vlTotalAnoAnterior);
        }
        // An unknown field name comes back as the name itself, not null.
        return field;
    }

    public boolean next() throws JRException {
        // A holder with no reimbursements gets an empty placeholder added to its own list, so the
        // holder still makes one row.
        if ( cntReembolso == 0 && totReembolso == 0 ) {
            titular.getReembolsos().add(new ReembolsoTitular(null));
            totReembolso = 1;
        }
        if ( cntReembolso < totReembolso ) {
            reembolso = titular.getReembolsos().get(cntReembolso);
        } else {
            // The next holder is looked up by the current holder's NI, which is why this has to
            // run before the titular field is replaced.
            titular = dao.buscarProximo(titular.getPessoa().getNi().asString());
            
            if ( titular != null ) {
                cntTitular++;
                cntReembolso = 0;
                vlTotalAnoCalendario = 0;
                vlTotalAnoAnterior = 0;
                totReembolso = titular.getReembolsos().size();
                
                if ( totReembolso == 0 ) {
                    titular.getReembolsos().add(new ReembolsoTitular(null));
                    totReembolso = 1;
                }
                reembolso = titular.getReembolsos().get(cntReembolso);
            }
        }
        // The counter always points one past the row just chosen. For a holder with 2
        // reimbursements, calls one and two choose rows 0 and 1, and call three moves to the next
        // holder.
        cntReembolso++;
        return (titular != null);
    }
}
