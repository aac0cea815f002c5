/*
 * Declares the same receipt field setters and the same preview and print methods as
 * IImprimirReciboView, but without extending IVisao, so an implementer needs none of the view
 * members. The setters supply the declaration, declarant, count, total, responsible-contact and
 * transmission fields the receipt shows. preview displays the result, print returns whether
 * printing succeeded, and the print overload prints a JasperPrint the caller has already built.
 */
package serpro.dmed.visao.recibo;

import net.sf.jasperreports.engine.JasperPrint;

import serpro.dmed.negocio.DataDmed;
import serpro.ppgd.negocio.CPF;
import serpro.ppgd.negocio.NI;

/**
 * Contrato a ser implementado pelas telas que imprimiram os relatorios usados
 * no programa, sejam eles o relatorio preview ou o relatorio da impressora
 * local.
 * 
 */
public interface IRelatorioRecibo {

	void setExercicio(String exercicio);

	void setAnoCalendario(String anoCalendario);

	void setTipoDeclaracao(String tipoDeclaracao);

	void setSituacaoEspecial(String situacaoEspecial);

	void setDataEvento(DataDmed dataEvento);

	void setNiDeclarante(NI niDeclarante);

	void setNomeDeclarante(String nomeDeclarante);

	void setTipoDeclarante(String tipoDeclarante);

	void setRegistroAns(String registroAns);

	void setRegistroCnes(String registroCnes);

	void setQtdeResponsavel(int qtdeResponsavel);

	void setQtdeBeneficiario(int qtdeBeneficiario);

	void setTotalResponsavel(double totalResponsavel);

	void setTotalBeneficiario(double totalBeneficiario);

	void setQtdeTitular(int qtdeTitular);

	void setQtdeDependente(int qtdeDependente);

	void setQtdeReembolso(int qtdeReembolso);

	void setTotalTitular(double totalTitular);

	void setTotalDependente(double totalDependente);

	void setTotalReembolsoTitular(double totalReembolsoTitular);

	void setTotalReembolsoDependente(double totalReembolsoDependente);

	void setNomeResponsavel(String nomeResponsavel);

	void setCpfResponsavel(CPF cpfResponsavel);

	void setDDDResponsavel(String dddResponsavel);

	void setTelefoneResponsavel(String telefoneResponsavel);

	void setRamalResponsavel(String ramalResponsavel);

	void setFaxResponsavel(String faxResponsavel);

	void setEmailResponsavel(String emailResponsavel);

	void setAssinaturaDigital(String assinaturaDigital);

	void setDataRecepcao(DataDmed dataRecepcao);

	void setNumeroControle(String numeroControle);

	void setNiCertificado(String niCertificado);

	/**
	 * Receipt number shown on the report, as a plain string.
	 */
	void setNumeroRecibo(String numeroRecibo);

	void preview();

	boolean print();

	boolean print(JasperPrint jasperPrint);
}
