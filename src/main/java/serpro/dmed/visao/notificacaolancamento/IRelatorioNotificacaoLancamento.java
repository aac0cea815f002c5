/*
 * Defines the contract for the object that turns notification data into a JasperReports document.
 * The setters only store values, and each output method fills the report again from the stored
 * values. Every setter the template relies on must therefore be called before preview, print or
 * getRelNotificacao.
 */
package serpro.dmed.visao.notificacaolancamento;

import net.sf.jasperreports.engine.JasperPrint;

import serpro.dmed.negocio.DataDmed;
import serpro.ppgd.negocio.NI;
import serpro.ppgd.negocio.Valor;

public interface IRelatorioNotificacaoLancamento {
	
	void setExercicio(String exercicio);

	void setAnoCalendario(String anoCalendario);

	void setLocal(String local);

	void setDataEmissao(DataDmed dataEmissao);

	void setNumeroRecibo(String numeroRecibo);

	void setNumeroNotificacao(String numeroNotificacao);

	void setNiDeclarante(NI niDeclarante);

	void setNomeDeclarante(String nomeDeclarante);
	
	void setDataEvento(DataDmed dataEvento);
	
	void setPrazoFinal(DataDmed prazoFinal);
	
	void setQuantidadeMeses(String quantidadeMeses);
	
	void setValor(Valor valor);
	
	void setNomeDelegado(String nomeDelegado);
	
	void setMatriculaDelegado(String matriculaDelegado);
	
	void setCargoDelegado(String cargoDelegado);
	
	void setOrgaoDelegado(String orgaoDelegado);
	
	void preview();
	
	/**
	 * True only when both filling and printing succeed; a failure in either step yields false.
	 */
	boolean print();
	
	JasperPrint getRelNotificacao();

}
