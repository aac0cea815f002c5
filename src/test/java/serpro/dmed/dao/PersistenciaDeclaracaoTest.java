/*
 * Creates one declaration with DmedMasterDAO.salvar in @BeforeClass, then uses each entity DAO to
 * add, read, change and delete rows in it. No test calls setEmfDmed, because the connection stays
 * on the database made by salvar. Child rows take two things: the parent's id set on their own
 * parent object, and the parent's domain row loaded with load() and passed to incluir, atualizar
 * and apagar. The helpers at the bottom fill IPessoa and build dependents, beneficiaries and
 * reimbursements the same way. Only titularesDependentesEReembolsos deletes holders, and it
 * deletes only the one it added first.
 */
package serpro.dmed.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import serpro.dmed.dao.beneficiario.BeneficiarioDAO;
import serpro.dmed.dao.dependende.DependenteDAO;
import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dao.reembolsodependente.ReembolsoDependenteDAO;
import serpro.dmed.dao.reembolsotitular.ReembolsoTitularDAO;
import serpro.dmed.dao.responsavel.ResponsavelPreenchimentoDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.DependenteDominio;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.dominio.ResponsavelPagamentoDominio;
import serpro.dmed.dominio.TitularPlanoDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.beneficiario.BeneficiarioFactory;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.dependente.DependenteFactory;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.negocio.reembolsodependente.ReembolsoDependenteFactory;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.dmed.negocio.reembolsotitular.ReembolsoTitularFactory;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.negocio.responsavelpagamento.ResponsavelPagamentoFactory;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.negocio.titularplano.TitularPlanoFactory;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;

/**
 * Numa pasta de trabalho vazia (a workingDirectory do surefire, no pom; o programa guarda tudo em
 * <pasta>/dados/), uma declaração nova e as linhas de cada entidade gravadas, lidas, alteradas e
 * apagadas pelos DAOs como os controladores os chamam.
 */
public class PersistenciaDeclaracaoTest {

	/**
	 * The declarant's CNPJ, also used as a legal-entity provider NI in reimbursements; its 14
	 * digits give person type "2".
	 */
	private static final String NI = "11222333000181";
	private static final String ANO = "2023";
	private static final EOperacao DIG = EOperacao.DIGITACAO;

	@BeforeClass
	public static void criarDeclaracao() throws IOException {
		// The next line deletes the database directory, so the run must not happen in the project
		// folder.
		assertFalse("rodar numa pasta de trabalho pr\u00f3pria, n\u00e3o na do projeto", new File("pom.xml").exists());
		FileUtils.deleteDirectory(new File(UtilsFile.getBancoDir()));

		// Como CriarDmedControlador.OKTratador: MASTER e BASE nascem dos scripts, o banco da
		// declaração é cópia de BASE, e a conexão fica nele.
		assertFalse(Utils.verificaBancoDeclaranteExistente(NI, ANO));
		// Saving the master record is what creates MASTER and the declaration database, as the two
		// file checks confirm.
		new DmedMasterDAO().salvar(new DmedMasterDominio(ANO, "2", NI, "CLINICA EXEMPLO LTDA", "1", "N", ""));
		assertTrue(new File(UtilsFile.getBancoDir() + "MASTER.mv.db").isFile());
		assertTrue(new File(Utils.getCaminhCompletoBancoDeclarante(NI, ANO)).isFile());
		// Já há declaração da mesma raiz de CNPJ no ano.
		assertTrue(Utils.verificaBancoDeclaranteExistente("11222333000262", ANO));
	}

	@AfterClass
	public static void fechar() {
		// Releases the factories so the database files can be reopened by other test classes.
		HibernateUtil.closeAll();
	}

	@Test
	public void declaracaoEResponsavelPeloPreenchimento() {
		assertEquals("CLINICA EXEMPLO LTDA", new DmedMasterDAO().consultar().get(0).getDeclarante().getNome().asString());
		IDmed dmed = new DmedDAO(DIG).consultar();
		assertEquals("1", dmed.getInDeclarante().asString());
		// Changed on the object, saved, then read again through a new DAO.
		dmed.getCdCnes().setConteudo("1234567");
		new DmedDAO(DIG).atualizar(dmed);
		assertEquals("1234567", new DmedDAO(DIG).consultar().getCdCnes().asString());

		ResponsavelPreenchimentoDAO dao = new ResponsavelPreenchimentoDAO(DIG);
		IResponsavelPreenchimento r = dao.consultar();
		pessoa(r.getPessoa(), "11144477735", "ANA SOUZA");
		// The responsible person is saved twice: once after the person data and again after the
		// e-mail. The re-read checks that both values survived.
		dao.atualizar(r);
		r.getEmail().setConteudo("ana@exemplo.com.br");
		dao.atualizar(r);
		IResponsavelPreenchimento lido = new ResponsavelPreenchimentoDAO(DIG).consultar();
		assertEquals("ANA SOUZA", lido.getPessoa().getNome().asString());
		assertEquals("ana@exemplo.com.br", lido.getEmail().asString());
	}

	@Test
	public void titularesDependentesEReembolsos() {
		TitularPlanoDAO titularDAO = new TitularPlanoDAO(DIG);
		DependenteDAO dependenteDAO = new DependenteDAO(DIG);
		ReembolsoTitularDAO rtDAO = new ReembolsoTitularDAO(DIG);
		ReembolsoDependenteDAO rdDAO = new ReembolsoDependenteDAO(DIG);

		ITitularPlano ana = (ITitularPlano) new TitularPlanoFactory().getInstancia(DIG);
		pessoa(ana.getPessoa(), "52998224725", "ANA SOUZA");
		// ana.getId() is used later on, so incluir has to leave the generated id on the object.
		titularDAO.incluir(ana);
		ITitularPlano bia = (ITitularPlano) new TitularPlanoFactory().getInstancia(DIG);
		pessoa(bia.getPessoa(), "11144477735", "BIA LIMA");
		titularDAO.incluir(bia);
		assertEquals(2, titularDAO.totalRegistros());
		// Brazilian formatting is parsed into cents: "1.500,00" becomes 150000.
		ana.getValorGastoAnual().setConteudo("1.500,00");
		titularDAO.atualizar(ana);
		assertEquals(150000L, titularDAO.buscarPorCpf("52998224725").getValorGastoAnual().getConteudo().longValue());
		// ana was inserted first but is at position 2; the other holder's CPF, 11144477735, sorts
		// lower.
		assertEquals(2, titularDAO.buscarCpfPosicao("52998224725"));

		// Dependentes (DependentesControlador): dois de Ana, um de Bia.
		TitularPlanoDominio anaDominio = titularDAO.load(ana.getId().asInteger());
		// An empty CPF is accepted for a dependent, and pessoa() gives it type "1" since its
		// length is not 14.
		IDependente lucas = dependente(dependenteDAO, ana, anaDominio, "", "LUCAS SOUZA", "20100305");
		IDependente maria = dependente(dependenteDAO, ana, anaDominio, "39053344705", "MARIA SOUZA", "19500120");
		IDependente caio = dependente(dependenteDAO, bia, titularDAO.load(bia.getId().asInteger()), "", "CAIO LIMA", "20200101");
		assertEquals(3, dependenteDAO.totalRegistros());
		// "300,00" is stored as 30000.
		lucas.getValorAnual().setConteudo("300,00");
		dependenteDAO.atualizar(lucas, anaDominio);
		List<IDependente> deAna = dependenteDAO.buscarPorIdTitular(ana.getId().asInteger());
		assertEquals(2, deAna.size());
		// The first of ana's dependents returned is the one without a CPF, which is the one whose
		// value was changed.
		assertEquals("20100305", deAna.get(0).getDataNascimento().getConteudoSemFormatacao());
		assertEquals(30000L, deAna.get(0).getValorAnual().getConteudo().longValue());
		// Deleting the other holder's only dependent leaves the two that belong to ana.
		dependenteDAO.apagar(caio);
		assertEquals(2, dependenteDAO.totalRegistros());

		// Reembolsos (PrestadoresControlador): dois de Ana, um de cada dependente dela.
		IReembolsoTitular clinica = reembolso(ana, NI, "200,00");
		// A reimbursement to an 11-digit NI, so the provider gets type "1"; it is deleted again
		// below.
		IReembolsoTitular medico = reembolso(ana, "11144477735", "50,00");
		rtDAO.incluir(clinica, anaDominio);
		rtDAO.incluir(medico, anaDominio);
		clinica.getValorAtual().setConteudo("250,00");
		rtDAO.atualizar(clinica, anaDominio);
		rtDAO.apagar(medico);
		List<IReembolsoTitular> deAnaRt = rtDAO.buscarPorIdTitular(ana.getId().asInteger());
		assertEquals(1, deAnaRt.size());
		// Only the edited one is left: "250,00" becomes 25000.
		assertEquals(25000L, deAnaRt.get(0).getValorAtual().getConteudo().longValue());

		// Each dependent's reimbursement is saved with that dependent's own domain row.
		DependenteDominio lucasDominio = dependenteDAO.load(lucas.getId().asInteger());
		IReembolsoDependente rd = reembolso(lucas, NI, "120,00");
		IReembolsoDependente rd2 = reembolso(maria, "11144477735", "80,00");
		rdDAO.incluir(rd, lucasDominio);
		rdDAO.incluir(rd2, dependenteDAO.load(maria.getId().asInteger()));
		// Conta os reembolsos do mesmo dependente com o mesmo prestador.
		assertEquals(1, rdDAO.count(rd));
		// "10,00" in the previous-value field comes back as 1000.
		rd.getValorAnterior().setConteudo("10,00");
		rdDAO.atualizar(rd, lucasDominio);
		rdDAO.apagar(rd2);
		assertEquals(1000L, rdDAO.buscarPorIdDependente(lucas.getId().asInteger()).get(0).getValorAnterior().getConteudo().longValue());
		assertEquals(0, rdDAO.buscarPorIdDependente(maria.getId().asInteger()).size());

		// Apagar Ana leva os dependentes e os reembolsos dela; os gatilhos acertam as contagens.
		titularDAO.apagar(ana);
		assertEquals(1, titularDAO.totalRegistros());
		assertEquals(0, dependenteDAO.totalRegistros());
		// The ids of deleted objects can still be used as lookup keys, and they find nothing.
		assertEquals(0, rtDAO.buscarPorIdTitular(ana.getId().asInteger()).size());
		assertEquals(0, rdDAO.buscarPorIdDependente(lucas.getId().asInteger()).size());
	}

	@Test
	public void responsaveisDePagamentoEBeneficiarios() {
		ResponsavelPagamentoDAO rpDAO = new ResponsavelPagamentoDAO(DIG);
		BeneficiarioDAO bDAO = new BeneficiarioDAO(DIG);

		IResponsavelPagamento carlos = (IResponsavelPagamento) new ResponsavelPagamentoFactory().getInstancia(DIG);
		pessoa(carlos.getPessoa(), "52998224725", "CARLOS REIS");
		rpDAO.incluir(carlos);
		IResponsavelPagamento dora = (IResponsavelPagamento) new ResponsavelPagamentoFactory().getInstancia(DIG);
		pessoa(dora.getPessoa(), "11144477735", "DORA REIS");
		rpDAO.incluir(dora);
		assertEquals(2, rpDAO.totalRegistros());

		// Beneficiários (BeneficiariosControlador): dois de Carlos, um de Dora.
		ResponsavelPagamentoDominio carlosDominio = rpDAO.load(carlos.getId().asInteger());
		IBeneficiario eva = beneficiario(bDAO, carlos, carlosDominio, "39053344705", "EVA REIS", "19900101");
		IBeneficiario ivo = beneficiario(bDAO, carlos, carlosDominio, "", "IVO REIS", "20150101");
		beneficiario(bDAO, dora, rpDAO.load(dora.getId().asInteger()), "", "LIA REIS", "20180101");
		eva.getValorAnual().setConteudo("700,00");
		bDAO.atualizar(eva, carlosDominio);
		// The name is changed on the nested person and saved through the payer's DAO.
		carlos.getPessoa().getNome().setConteudo("CARLOS REIS FILHO");
		rpDAO.atualizar(carlos);
		assertEquals("CARLOS REIS FILHO", rpDAO.buscarPorCpf("52998224725").getPessoa().getNome().asString());
		List<IBeneficiario> deCarlos = bDAO.buscarPorIdResponsavel(carlos.getId().asInteger());
		assertEquals(2, deCarlos.size());
		// As with dependents, the first beneficiary returned is the one without a CPF, so the
		// edited one is at index 1 with 70000.
		assertEquals("20150101", deCarlos.get(0).getDataNascimento().getConteudoSemFormatacao());
		assertEquals(70000L, deCarlos.get(1).getValorAnual().getConteudo().longValue());

		bDAO.apagar(ivo);
		assertEquals(1, bDAO.buscarPorIdResponsavel(carlos.getId().asInteger()).size());
		// Deleting the payer removes its one beneficiary as well.
		rpDAO.apagar(dora);
		assertEquals(1, rpDAO.totalRegistros());
		assertEquals(0, bDAO.buscarPorIdResponsavel(dora.getId().asInteger()).size());
	}

	/** O tipo sai do tamanho do NI, como em PrestadoresControlador. */
	private static void pessoa(IPessoa p, String ni, String nome) {
		// A 14-digit CNPJ gives "2"; an 11-digit CPF, or an empty one, gives "1".
		p.getInTipo().setConteudo(ni.length() == 14 ? "2" : "1");
		p.getNi().setConteudo(ni);
		p.getNome().setConteudo(nome);
	}

	private static IReembolsoTitular reembolso(ITitularPlano tp, String ni, String valor) {
		// The factory gets no parent; the holder is attached afterwards with setTitularPlano.
		IReembolsoTitular r = (IReembolsoTitular) new ReembolsoTitularFactory(null).getInstancia(DIG);
		pessoa(r.getPrestador(), ni, "PRESTADOR " + ni);
		r.getValorAtual().setConteudo(valor);
		r.setTitularPlano(tp);
		return r;
	}

	private static IReembolsoDependente reembolso(IDependente d, String ni, String valor) {
		IReembolsoDependente r = (IReembolsoDependente) new ReembolsoDependenteFactory(null).getInstancia(DIG);
		pessoa(r.getPrestador(), ni, "PRESTADOR " + ni);
		r.getValorAtual().setConteudo(valor);
		r.setDependente(d);
		return r;
	}

	/** Linha nova da grade: a data vem como aaaaMMdd. */
	private static IDependente dependente(DependenteDAO dao, ITitularPlano tp, TitularPlanoDominio tpDominio, String cpf, String nome, String data) {
		IDependente d = (IDependente) new DependenteFactory(null).getInstancia(DIG);
		// Only the id is set on the dependent's own holder object, and the domain row is passed
		// separately to incluir.
		d.getTitularPlano().getId().setConteudo(tp.getId().asInteger());
		pessoa(d.getPessoa(), cpf, nome);
		// Both the formatted date from Utils.desinverterData and the raw aaaaMMdd value are set;
		// the tests read the raw one back.
		d.getDataNascimento().setConteudo(Utils.desinverterData(data));
		d.getDataNascimento().setConteudoSemFormatacao(data);
		dao.incluir(d, tpDominio);
		return d;
	}

	private static IBeneficiario beneficiario(BeneficiarioDAO dao, IResponsavelPagamento rp, ResponsavelPagamentoDominio rpDominio, String cpf, String nome, String data) {
		// Built the same way as a dependent, with the payer in place of the holder.
		IBeneficiario b = (IBeneficiario) new BeneficiarioFactory(null).getInstancia(DIG);
		b.getResponsavelPagamento().getId().setConteudo(rp.getId().asInteger());
		pessoa(b.getPessoa(), cpf, nome);
		b.getDataNascimento().setConteudo(Utils.desinverterData(data));
		b.getDataNascimento().setConteudoSemFormatacao(data);
		dao.incluir(b, rpDominio);
		return b;
	}
}
