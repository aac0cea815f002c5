/*
 * Declares the view contract for the launch-notification print screen. Callers push each report
 * field through the setters and then call preview, print or getRelNotificacao, which build the
 * report from the values set so far. Because it extends IVisao, the same object is also driven
 * through the generic view lifecycle.
 */
package serpro.dmed.visao.notificacaolancamento;

import net.sf.jasperreports.engine.JasperPrint;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.visao.IVisao;
import serpro.ppgd.negocio.NI;
import serpro.ppgd.negocio.Valor;

public interface IImprimirNotificacaoLancamentoView extends IVisao {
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
	
	boolean print();
	
	/**
	 * Returns the filled JasperPrint so callers can export it without opening a viewer. The
	 * implementation in this package returns null when filling fails.
	 */
	JasperPrint getRelNotificacao();
}
