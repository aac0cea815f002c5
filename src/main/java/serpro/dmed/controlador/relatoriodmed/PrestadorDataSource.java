/*
 * Feeds a JasperReports report with one row per beneficiary of each payment responsible, fetching
 * one responsible at a time through the DAO. A responsible with no beneficiaries receives a blank
 * Beneficiario in its list, so it still yields one row. next() moves through the current
 * responsible's beneficiaries and fetches the next responsible when they run out. getFieldValue
 * sums values for each responsible into vlTotal, which is cleared for every new responsible.
 */
package serpro.dmed.controlador.relatoriodmed;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import serpro.dmed.dao.responsavelpagamento.IResponsavelPagamentoDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.beneficiario.Beneficiario;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;

public class PrestadorDataSource implements JRDataSource {
	private int totResponsavel;
	private int cntResponsavel;
	private int totBeneficiario;
	private int cntBeneficiario;
	private IResponsavelPagamentoDAO dao;
	private IResponsavelPagamento responsavel;
	private IBeneficiario beneficiario;
	private double vlTotal;
	/**
	 * Two decimal places with grouped thousands, using the default locale's separators.
	 */
	NumberFormat nf = new DecimalFormat("#,###,##0.00");

	/**
	 * Construtor
	 */
	public PrestadorDataSource() {
		dao = new ResponsavelPagamentoDAO(IObjetoNegocioFactory.EOperacao.CRIAR);
		totResponsavel = dao.totalRegistros();
		// With no records the current responsible stays null, and callers can check
		// getTotResponsavel before filling.
		if ( totResponsavel > 0 ) {
			responsavel = dao.buscarPrimeiro();
			cntResponsavel = 1;
			cntBeneficiario = 0;
			vlTotal = 0.0;
			totBeneficiario = responsavel.getBeneficiarios().size();
			if ( totBeneficiario == 0 ) {
				responsavel.getBeneficiarios().add(new Beneficiario());
				totBeneficiario = 1;
			}
		}	
	}

	public int getTotResponsavel() {
		return totResponsavel;
	}

	/**
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField campo) throws JRException {
		String field = campo.getName();
    	if ( field.equals("cpfResponsavel") ) {
    		return responsavel.getPessoa().getNi().getConteudoFormatado();
    	} else if ( field.equals("nomeResponsavel") ) {
    		return responsavel.getPessoa().getNome().asString();
    	} else if ( field.equals("vlPagoResponsavel") ) {
    		return responsavel.getValorAtual().getConteudoFormatado();
    	} else if ( field.equals("cpfBeneficiario") ) {
    		return beneficiario.getPessoa().getNi().getConteudoFormatado();
    	} else if ( field.equals("nomeBeneficiario") ) {
    		return beneficiario.getPessoa().getNome().asString();
    	} else if ( field.equals("vlPagoBeneficiario") ) {
    		// Adds the beneficiary's value divided by 100 to vlTotal on every request, so 5000
    		// adds 50.00, and the report must read it once per row for the total to hold.
    		vlTotal += beneficiario.getValorAnual().getConteudo().doubleValue() / 100.0;
    		return beneficiario.getValorAnual().getConteudoFormatado();
    	} else if ( field.equals("dataNascimento") ) {
    		return beneficiario.getDataNascimento().getConteudoFormatado();
    	} else if ( field.equals("vlTotal") ) {
    		// The responsible's own value joins the total only on its first beneficiary row, when
    		// cntBeneficiario is 1.
    		if ( cntBeneficiario == 1 ) {
    			vlTotal += responsavel.getValorAtual().getConteudo().doubleValue() / 100.0;
    		}
    		return nf.format(vlTotal);
    	}
    	
    	return field;
	}

	/**
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	public boolean next() throws JRException {
		if ( cntBeneficiario < totBeneficiario ) {
			beneficiario = responsavel.getBeneficiarios().get(cntBeneficiario);
		} else {
			// The following responsible is found by the current one's NI, and null means there are
			// no more rows.
			responsavel = dao.buscarProximo(responsavel.getPessoa().getNi().asString());
			if ( responsavel != null ) {
				cntResponsavel++;
				cntBeneficiario = 0;
				vlTotal = 0.0;
				totBeneficiario = responsavel.getBeneficiarios().size();
				if ( totBeneficiario == 0 ) {
					responsavel.getBeneficiarios().add(new Beneficiario());
					totBeneficiario = 1;
				}
				beneficiario = responsavel.getBeneficiarios().get(cntBeneficiario);
			}
		}
		cntBeneficiario++;
		return (responsavel != null);
	}
}
