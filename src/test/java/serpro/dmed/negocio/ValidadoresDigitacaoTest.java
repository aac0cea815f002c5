/*
 * Checks the field rules that the data-entry screens apply. Each test builds business objects
 * through their factories, sets a field's content the way the controllers do, and reads back the
 * first most severe validation message, or null when the object stays valid. The helpers erro and
 * erroData set a value and hand off to mensagem, which validates one attribute and then asks
 * isValido. The age and event-date rules read the declaration registered with
 * DmedBC.setDmedAberta. Tests that register one therefore depend on the @After hook clearing it,
 * or a later test would see a stale open declaration.
 */
package serpro.dmed.negocio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

import serpro.dmed.negocio.IObjetoNegocio.EAtributos;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.beneficiario.BeneficiarioFactory;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.dependente.DependenteFactory;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.dmed.DmedBC;
import serpro.dmed.negocio.dmed.DmedFactory;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;
import serpro.dmed.negocio.responsavelpreenchimento.ResponsavelPreenchimentoFactory;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.Informacao;

/**
 * Regras de campo das telas: objetos das fábricas em DIGITACAO (CRIAR na nova declaração), campos
 * preenchidos como os controladores preenchem, e a mensagem que a tela mostra (null: o campo passa).
 */
public class ValidadoresDigitacaoTest {

	/**
	 * Runs after every test because the beneficiary and dependent rules read the open declaration,
	 * and JUnit fixes no useful order between tests.
	 */
	@After
	public void fecharDeclaracao() {
		DmedBC.setDmedAberta(null);
	}

	/**
	 * Validates a single attribute and returns the message of the first most severe result; null
	 * means the object reported itself valid, so the field passes.
	 */
	private static String mensagem(IObjetoNegocio on, EAtributos atributo) {
		on.validar(atributo);
		return on.isValido() ? null : on.getRetornoValidacoes().getPrimeiroRetornoValidacaoMaisSevero().getMensagemValidacao();
	}

	/**
	 * Sets the raw content and validates; field and attribute are passed separately, so a
	 * mismatched pair would check one field's rule while changing another field's value.
	 */
	private static String erro(IObjetoNegocio on, EAtributos atributo, Informacao campo, String valor) {
		campo.setConteudo(valor);
		return mensagem(on, atributo);
	}

	/** A tela devolve a data como aaaaMMdd; os controladores a guardam das duas formas. */
	private static String erroData(IObjetoNegocio on, EAtributos atributo, DataDmed data, String aaaaMMdd) {
		// Both the formatted and the unformatted content are set, since a rule may read either
		// one; the test at the event date shows the conversion, with 20230230 echoed as 30022023.
		data.setConteudo(Utils.desinverterData(aaaaMMdd));
		data.setConteudoSemFormatacao(aaaaMMdd);
		return mensagem(on, atributo);
	}

	/**
	 * Fills the calendar year and the special-situation indicator, the two values the date rules
	 * below depend on.
	 */
	private static IDmed declaracao(EOperacao operacao, String ano, String situacao) {
		IDmed dmed = (IDmed) new DmedFactory().getInstancia(operacao);
		dmed.getAnoCalendario().setConteudo(ano);
		dmed.getInSituacaoDecl().setConteudo(situacao);
		return dmed;
	}

	@Test
	public void camposDoResponsavelPeloPreenchimento() {
		IResponsavelPreenchimento r = (IResponsavelPreenchimento) new ResponsavelPreenchimentoFactory().getInstancia(EOperacao.DIGITACAO);

		// A CPF whose two check digits match passes; changing only the last digit fails, and the
		// message shows the value with dots and hyphen.
		assertNull(erro(r, EAtributos.RESP_CPF, r.getPessoa().getNi(), "11144477735"));
		assertEquals("CPF do respons\u00e1vel pelo preenchimento inv\u00e1lido: 111.444.777-36.", erro(r, EAtributos.RESP_CPF, r.getPessoa().getNi(), "11144477736"));

		assertNull(erro(r, EAtributos.RESP_DDD, r.getDdd(), "61"));
		// Two digits are not enough: a leading zero fails the DDD.
		assertEquals("DDD inv\u00e1lido: 06. Informe com dois d\u00edgitos num\u00e9ricos, sendo o primeiro diferente de zero.", erro(r, EAtributos.RESP_DDD, r.getDdd(), "06"));

		assertNull(erro(r, EAtributos.RESP_TELEFONE, r.getTelefone(), "32345678"));
		// Seven digits are one short of the minimum; this message echoes the raw value without
		// formatting.
		assertEquals("Telefone inv\u00e1lido: 3234567. Informe de oito a nove d\u00edgitos num\u00e9ricos, sendo o primeiro diferente de zero.", erro(r, EAtributos.RESP_TELEFONE, r.getTelefone(), "3234567"));

		assertNull(erro(r, EAtributos.RESP_RAMAL, r.getRamal(), "210"));
		// A leading zero fails the extension, and unlike the other messages this one does not echo
		// the value.
		assertEquals("Ramal inv\u00e1lido. Informe somente n\u00fameros, sendo o primeiro diferente de zero.", erro(r, EAtributos.RESP_RAMAL, r.getRamal(), "021"));

		assertNull(erro(r, EAtributos.RESP_FAX, r.getFax(), "32345678"));
		assertEquals("Fax inv\u00e1lido: 3234567. Informe pelo menos oito d\u00edgitos num\u00e9ricos, sendo o primeiro diferente de zero.", erro(r, EAtributos.RESP_FAX, r.getFax(), "3234567"));

		assertNull(erro(r, EAtributos.RESP_EMAIL, r.getEmail(), "ana.souza@exemplo.com.br"));
		// An empty address is skipped, so the e-mail is optional.
		assertNull(erro(r, EAtributos.RESP_EMAIL, r.getEmail(), ""));
		assertEquals("Correio eletr\u00f4nico (e-mail) inv\u00e1lido: ana@exemplo", erro(r, EAtributos.RESP_EMAIL, r.getEmail(), "ana@exemplo"));
		// Só o vazio exato é pulado: espaços vão à checagem e falham.
		assertEquals("Correio eletr\u00f4nico (e-mail) inv\u00e1lido:  ", erro(r, EAtributos.RESP_EMAIL, r.getEmail(), " "));
	}

	@Test
	public void camposDaDeclaracao() {
		// DIGITACAO declaration, as a screen editing an existing one would hold it.
		IDmed d = declaracao(EOperacao.DIGITACAO, "2023", "N");

		// CNES needs seven digits; six fail.
		assertNull(erro(d, EAtributos.DMED_CNES, d.getCdCnes(), "1234567"));
		assertEquals("N\u00famero de inscri\u00e7\u00e3o no CNES inv\u00e1lido: 123456.", erro(d, EAtributos.DMED_CNES, d.getCdCnes(), "123456"));

		// ANS register needs six digits; five fail.
		assertNull(erro(d, EAtributos.DMED_ANS, d.getNrRegistroAns(), "123456"));
		assertEquals("N\u00famero de registro na ANS inv\u00e1lido: 12345.", erro(d, EAtributos.DMED_ANS, d.getNrRegistroAns(), "12345"));

		// Recibo: doze dígitos, os dois últimos verificadores; o todo-zero confere, mas é recusado.
		assertNull(erro(d, EAtributos.DMED_NRECIBO, d.getNrRecibo(), "123456789091"));
		// Only the last check digit differs from the accepted number above.
		assertEquals("N\u00famero do recibo incompleto ou inv\u00e1lido: 123456789092.", erro(d, EAtributos.DMED_NRECIBO, d.getNrRecibo(), "123456789092"));
		assertEquals("N\u00famero do recibo incompleto ou inv\u00e1lido: 000000000000.", erro(d, EAtributos.DMED_NRECIBO, d.getNrRecibo(), "000000000000"));

		// CPF do responsável pelo CNPJ: dígitos verificadores.
		assertNull(erro(d, EAtributos.DMED_RESPONSAVEL_CPJ, d.getResponsavelCnpj().getNi(), "11144477735"));
		// Swapping the two check digits of an otherwise valid CPF fails.
		assertEquals("N\u00famero de inscri\u00e7\u00e3o no CPF inv\u00e1lido: 111.444.777-53.", erro(d, EAtributos.DMED_RESPONSAVEL_CPJ, d.getResponsavelCnpj().getNi(), "11144477753"));

		// Nova declaração: CNPJ de dígitos certos, mas de raiz zerada, é recusado.
		IDmed nova = declaracao(EOperacao.CRIAR, "2023", "N");
		// This check runs on a CRIAR declaration; the CNPJ check digits of this value match, as
		// the preceding comment notes.
		assertEquals("N\u00famero de inscri\u00e7\u00e3o no CNPJ inv\u00e1lido: 00.000.000/0001-91.", erro(nova, EAtributos.DMED_NI, nova.getDeclarante().getNi(), "00000000000191"));
	}

	@Test
	public void dataDoEvento() {
		// Indicator S, so an event date is allowed at all.
		IDmed d = declaracao(EOperacao.DIGITACAO, "2023", "S");
		assertNull(erroData(d, EAtributos.DMED_DATA_EVENTO, d.getDataEvento(), "20230615"));
		// A date in the year after the calendar year is out of range.
		assertEquals("A data do evento deve ser informada entre 1\u00ba de janeiro e 31 de dezembro do ano-calend\u00e1rio informado na declara\u00e7\u00e3o.", erroData(d, EAtributos.DMED_DATA_EVENTO, d.getDataEvento(), "20240115"));
		// An impossible day yields the invalid-date message, which shows the day-first form.
		assertEquals("Data do evento inv\u00e1lida: 30022023.", erroData(d, EAtributos.DMED_DATA_EVENTO, d.getDataEvento(), "20230230"));
		// Six digits are not a full date and yield the format hint.
		assertEquals("Informe a data no formato dd/mm/aaaa.", erroData(d, EAtributos.DMED_DATA_EVENTO, d.getDataEvento(), "202306"));

		// Switching the indicator to N on the same object turns a date that passed into an error.
		d.getInSituacaoDecl().setConteudo("N");
		assertEquals("Data do evento deve ser informada somente se \"Indicador de Situa\u00e7\u00e3o Especial = S\"", erroData(d, EAtributos.DMED_DATA_EVENTO, d.getDataEvento(), "20230615"));
	}

	@Test
	public void dataDeNascimentoECpfAPartirDos18Anos() {
		// Idade em 31/12 do ano-calendário da declaração aberta.
		DmedBC.setDmedAberta(declaracao(EOperacao.CRIAR, "2023", "N"));
		// The factory gets null; the age limit comes from the open declaration registered just
		// above, not from this object.
		IBeneficiario b = (IBeneficiario) new BeneficiarioFactory(null).getInstancia(EOperacao.DIGITACAO);
		EAtributos nasc = EAtributos.BENEFICIARIO_DATA_NASCIMENTO;
		// Born on the last day of the year eighteen years before the calendar year, the
		// beneficiary already counts as over 18 and, with no CPF, fails; one day later passes.
		assertEquals("O CPF \u00e9 obrigat\u00f3rio para benefici\u00e1rio maior de 18 anos.", erroData(b, nasc, b.getDataNascimento(), "20051231"));
		assertNull(erroData(b, nasc, b.getDataNascimento(), "20060101"));
		// A birth date after the end of the calendar year is refused.
		assertEquals("Informe a data de nascimento menor ou igual a 31/12/2023.", erroData(b, nasc, b.getDataNascimento(), "20240101"));
		// With a CPF whose check digits match, an adult birth date passes.
		b.getPessoa().getNi().setConteudo("11144477735");
		assertNull(erroData(b, nasc, b.getDataNascimento(), "19800101"));

		// Dependente: ao digitar a data o aviso fica retido; sai ao validar o valor.
		IDependente dep = (IDependente) new DependenteFactory(null).getInstancia(EOperacao.DIGITACAO);
		assertNull(erroData(dep, EAtributos.DEPENDENTE_DATA_NASCIMENTO, dep.getDataNascimento(), "20050615"));
		// The dependent's age warning appears when DEPENDENTE_VALOR is validated, with no value
		// set.
		assertEquals("O CPF \u00e9 obrigat\u00f3rio para dependente maior de 18 anos.", mensagem(dep, EAtributos.DEPENDENTE_VALOR));

		// Situação especial: nascimento até a data do evento.
		IDmed especial = declaracao(EOperacao.CRIAR, "2023", "S");
		// The event date is validated on the special declaration before it becomes the open one;
		// the returned message is not needed.
		erroData(especial, EAtributos.DMED_DATA_EVENTO, especial.getDataEvento(), "20230615");
		DmedBC.setDmedAberta(especial);
		// A birth date after the event date is refused even though it lies inside the calendar
		// year.
		assertEquals("Informe a data de nascimento menor ou igual a data do evento: 15/06/2023.", erroData(dep, EAtributos.DEPENDENTE_DATA_NASCIMENTO, dep.getDataNascimento(), "20230701"));

		// Antes de 2015 o CPF do beneficiário adulto não era exigido.
		DmedBC.setDmedAberta(declaracao(EOperacao.CRIAR, "2014", "N"));
		// Clearing the CPF makes the acceptance below depend only on the older calendar year.
		b.getPessoa().getNi().setConteudo("");
		assertNull(erroData(b, nasc, b.getDataNascimento(), "19800101"));
	}
}
