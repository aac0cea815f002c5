/*
 * Feeds a JasperReports report with one row per dependent of each plan holder, walking the holders
 * in the order that buscarPrimeiro and buscarProximo return them. A holder with no dependents gets
 * one blank Dependente added to its list, so it still prints a row. The constructor loads the
 * first holder, next() advances to the next dependent or holder, and getFieldValue reads the
 * current pair while keeping a running total for each holder.
 */
package serpro.dmed.controlador.relatoriodmed;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import serpro.dmed.dao.titularplano.ITitularPlanoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dependente.Dependente;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.dependente.RelacaoDependencia;
import serpro.dmed.negocio.titularplano.ITitularPlano;

public class OperadoraDataSource implements JRDataSource {
	private int cntTitular;
	private int totTitular;
	/**
	 * cntDependente counts the dependents already handed out for the current holder, so during a
	 * row it is one more than the current dependent's index.
	 */
	private int cntDependente;
	private int totDependente;
	private ITitularPlanoDAO dao;
	private ITitularPlano titular;
	private IDependente dependente;
	private double vlTotal;
	NumberFormat nf = new DecimalFormat("#,###,##0.00");

	/**
	 * Construtor
	 */
	public OperadoraDataSource() {
		dao    = new TitularPlanoDAO(IObjetoNegocioFactory.EOperacao.CRIAR);
		totTitular = dao.totalRegistros();
		if ( totTitular > 0 ) {
			titular = dao.buscarPrimeiro();
			cntTitular = 1;
			cntDependente = 0;
			vlTotal = 0.0;
			totDependente = titular.getDependentes().size();
			if ( totDependente == 0 ) {
				titular.getDependentes().add(new Dependente());
				totDependente = 1;
			}
		}
	}
	
	public int getTotTitular() {
		return totTitular;
	}

	/**
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField campo) throws JRException {
		String field = campo.getName();
    	if ( field.equals("cpfTitular") ) {
    		return titular.getPessoa().getNi().getConteudoFormatado();
    	} else if ( field.equals("nomeTitular") ) {
    		return titular.getPessoa().getNome().asString();
    	} else if ( field.equals("vlPagoTitular") ) {
    		return titular.getValorGastoAnual().getConteudoFormatado();
    	} else if ( field.equals("cpfDependente") ) {
    		return dependente.getPessoa().getNi().getConteudoFormatado();
    	} else if ( field.equals("nomeDependente") ) {
    		return dependente.getPessoa().getNome().asString();
    	} else if ( field.equals("vlPagoDependente") ) {
    		// Each request adds this value divided by 100 to vlTotal, for example 12345 adds
    		// 123.45, so the total is right only if the report asks for this field once per row.
    		vlTotal += dependente.getValorAnual().getConteudo().doubleValue() / 100.0;
    		return dependente.getValorAnual().getConteudoFormatado();
    	} else if ( field.equals("dataNascimento") ) {
    		return dependente.getDataNascimento().getConteudoFormatado();
    	} else if ( field.equals("descRelacaoDependencia") ) {
    		return RelacaoDependencia.getDecricao(dependente.getCdRelacaoDependencia().asString());
    	} else if ( field.equals("vlTotal") ) {
    		// The holder's own value is added once, on the holder's first dependent row, where
    		// cntDependente is 1.
    		if ( cntDependente == 1 ) {
    			vlTotal += titular.getValorGastoAnual().getConteudo().doubleValue() / 100.0;
    		}
    		return nf.format(vlTotal);
    	}
    	
    	return field;
	}

	/**
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	public boolean next() throws JRException {
		if ( cntDependente < totDependente ) {
			dependente = titular.getDependentes().get(cntDependente);
		} else {
			// The next holder is looked up by the current holder's NI, and a null result ends the
			// report.
			titular = dao.buscarProximo(titular.getPessoa().getNi().asString());
			if ( titular != null ) {
				cntTitular++;
				cntDependente = 0;
				vlTotal = 0.0;
				totDependente = titular.getDependentes().size();
				if ( totDependente == 0 ) {
					titular.getDependentes().add(new Dependente());
					totDependente = 1;
				}
				dependente = titular.getDependentes().get(cntDependente);
			}
		}
		
		// Incremented after the dependent is picked, so it points at the next index for the
		// following call.
		cntDependente++;

		return (titular != null);
	}
}
