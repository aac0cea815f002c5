/*
 * Feeds a JasperReports report with one row per reembolso of each dependent, walking the
 * dependents through the DAO by NI. Within a dependent, getFieldValue keeps running totals of the
 * current-year and prior-year values, and next() clears them when it moves to another dependent.
 * The total fields therefore show the sum of the rows already read for that dependent. A dependent
 * with no reembolsos gets a blank ReembolsoDependente so it still prints one row, and
 * existeReembolso lets a caller decide whether there is anything to show.
 */
package serpro.dmed.controlador.relatoriodmed;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import serpro.dmed.dao.dependende.DependenteDAO;
import serpro.dmed.dao.dependende.IDependenteDAO;
import serpro.dmed.dao.reembolsodependente.ReembolsoDependenteDAO;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.negocio.reembolsodependente.ReembolsoDependente;

public class ReembolsoDependenteDataSource implements JRDataSource {
	private int cntDependente;
	private int cntReembolso;
	private int totReembolso;
	private IDependenteDAO dao;
	private IDependente dependente;
	private IReembolsoDependente reembolso;
	private double vlTotalAnoCalendario;
	private double vlTotalAnoAnterior;
	NumberFormat nf = new DecimalFormat("#,###,##0.00");

	/**
	 * Construtor
	 */
	public ReembolsoDependenteDataSource() {
		dao = new DependenteDAO(IObjetoNegocioFactory.EOperacao.CRIAR);
		// Unlike the other sources, no record count is checked here.
		dependente = dao.buscarPrimeiro();
		cntDependente = 1;
		cntReembolso = 0;
		vlTotalAnoCalendario = 0.0;
		vlTotalAnoAnterior = 0.0;
		// When the first dependent has no reembolsos, the first next() gives it a blank row.
		totReembolso = ( dependente == null ) ? 0 : dependente.getReembolsos().size();
	}	
	
	/**
	 * Informa se existe reembolso para a declaracao
	 * @return Indica se existe reembolso
	 */
	public boolean existeReembolso() {
		// A zero count only covers the first dependent, so the decision falls to the reembolso
		// DAO's temReembolso.
		if ( totReembolso == 0 ) {
			ReembolsoDependenteDAO daoReembolsoDependente = new ReembolsoDependenteDAO(IObjetoNegocioFactory.EOperacao.CRIAR);
			return daoReembolsoDependente.temReembolso();
		}
		// A first dependent that has reembolsos already proves there is at least one.
		return true;
	}

	public int getTotReembolso() {
		return totReembolso;
	}

	/**
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField campo) throws JRException {
		String field = campo.getName();
    	if ( field.equals("cpfTitular") ) {
    		return dependente.getTitularPlano().getPessoa().getNi().getConteudoFormatado();
    	} else if ( field.equals("nomeTitular") ) {
    		return dependente.getTitularPlano().getPessoa().getNome().getConteudoFormatado();
    	} else if ( field.equals("cpfDependente") ) {
    		return dependente.getPessoa().getNi().getConteudoFormatado();
    	} else if ( field.equals("nomeDependente") ) {
    		return dependente.getPessoa().getNome().asString();
    	} else if ( field.equals("dataNascimento") ) {
    		return dependente.getDataNascimento().getConteudoFormatado();
    	} else if ( field.equals("vlPagoTitular") ) {
    		return dependente.getValorAnual().getConteudoFormatado();
    	} else if ( field.equals("niPrestador") ) {
    		return reembolso.getPrestador().getNi().getConteudoFormatado();
    	} else if ( field.equals("nomePrestador") ) {
    		return reembolso.getPrestador().getNome().asString();
    	} else if ( field.equals("vlAnoCalendario") ) {
    		// Adds the value divided by 100 on each request, for example 250000 adds 2500.00, so
    		// the totals assume one read per row.
    		vlTotalAnoCalendario += reembolso.getValorAtual().getConteudo().doubleValue() / 100.0;
    		return reembolso.getValorAtual().getConteudoFormatado();
    	} else if ( field.equals("vlAnoAnterior") ) {
    		vlTotalAnoAnterior += reembolso.getValorAnterior().getConteudo().doubleValue() / 100.0;
    		return reembolso.getValorAnterior().getConteudoFormatado();
    	} else if ( field.equals("vlTotalAnoCalendario") ) {
    		return nf.format(vlTotalAnoCalendario);
    	} else if ( field.equals("vlTotalAnoAnterior") ) {
    		return nf.format(vlTotalAnoAnterior);
    	}
    	
    	return field;
	}

	/**
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	public boolean next() throws JRException {
		// For a dependent with two reembolsos, the first and second calls take indexes 0 and 1,
		// and the third call moves to the next dependent.
		if ( cntReembolso < totReembolso ) {
			reembolso = dependente.getReembolsos().get(cntReembolso);
		} else if ( cntReembolso == 0 && dependente != null ) {
			// The first dependent without reembolsos also gets one blank row.
			dependente.getReembolsos().add(new ReembolsoDependente(null));
			// totReembolso stays 0 here, but cntReembolso becomes 1 below, so the next call falls
			// through to the next dependent.
			reembolso = dependente.getReembolsos().get(cntReembolso);
		} else {
			dependente = dao.buscarProximo(dependente.getPessoa().getNi().asString());
			if ( dependente != null ) {
				cntDependente++;
				cntReembolso = 0;
				vlTotalAnoCalendario = 0.0;
				vlTotalAnoAnterior = 0.0;
				totReembolso = dependente.getReembolsos().size();
				// Later dependents get their blank row here, with the count set to 1 so that
				// exactly one row is produced.
				if ( totReembolso == 0 ) {
					dependente.getReembolsos().add(new ReembolsoDependente(null));
					totReembolso = 1;
				}
				reembolso = dependente.getReembolsos().get(cntReembolso);
			}
		}
		cntReembolso++;
		// Returns false once buscarProximo finds no further dependent.
		return (dependente != null);
	}
}
