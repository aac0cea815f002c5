/*
 * Runs the provider-reimbursement screen for either a plan holder or a dependent, chosen once in
 * the constructor from the view's causer kind. The load methods fill the view with one row per
 * stored reimbursement, or with one blank row when none exist. Edits come back through validar,
 * which copies the view into a single reused business object, validates it, and inserts or updates
 * it through the DAO. Navigator commands and closing the view both run a full validation first, so
 * a valid row is saved before leaving. setCausadorReembolso supplies the holder or dependent that
 * each saved reimbursement is linked to.
 */
package serpro.dmed.controlador.prestadores;

import java.util.Iterator;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.dao.dependende.DependenteDAO;
import serpro.dmed.dao.reembolsodependente.IReembolsoDependenteDAO;
import serpro.dmed.dao.reembolsodependente.ReembolsoDependenteDAO;
import serpro.dmed.dao.reembolsotitular.ReembolsoTitularDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.dominio.DependenteDominio;
import serpro.dmed.dominio.TitularPlanoDominio;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.negocio.reembolsodependente.ReembolsoDependenteFactory;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.dmed.negocio.reembolsotitular.ReembolsoTitularFactory;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.INavegadorControlador;
import serpro.dmed.visao.componentes.INavegadorVisao;
import serpro.dmed.visao.prestadores.IPrestadoresVisao;
import serpro.ppgd.negocio.ObjetoNegocio;

public class PrestadoresControlador extends Controlador implements IPrestadoresControlador, INavegadorControlador {

	private IPrestadoresVisao prestadoresVisao;
	/**
	 * The reimbursement last copied from the view, either reembolsoTitular or reembolsoDependente;
	 * it is null until atualizarONComVisao first runs.
	 */
	private IObjetoNegocio prestador;
	private IReembolsoTitular reembolsoTitular;
	private ReembolsoTitularDAO reembolsoTitularDAO;
	private IReembolsoDependente reembolsoDependente;
	private IReembolsoDependenteDAO reembolsoDependenteDAO;
	private DependenteDAO dependenteDAO;
	private IDependente dependente;
	/**
	 * Cached domain record of the dependent last loaded; it is reloaded only when the dependent's
	 * id changes.
	 */
	private DependenteDominio dependenteDominio;
	private ITitularPlano titularPlano;
	private TitularPlanoDAO titularPlanoDAO;
	private TitularPlanoDominio titularDominio;
	private IObjetoNegocio.EAtributos ultimoValidado;

	public PrestadoresControlador(IVisao visao,
			ObjetoNegocio objetoNegocio) {
		super(visao, objetoNegocio);
		visao.setControlador(this);
		prestadoresVisao = (IPrestadoresVisao) getVisao();
		
		// Only the branch for the current causer kind is built, and the other kind's DAOs and
		// objects stay null, so this controller serves one kind for its whole life.
		if (prestadoresVisao.getCausadorReembolso() == IPrestadoresVisao.ECausadoresReembolso.CR_TITULAR) {
			titularPlanoDAO = new TitularPlanoDAO( IObjetoNegocioFactory.EOperacao.DIGITACAO );
			titularDominio = new TitularPlanoDominio();
			// One reimbursement instance is created here and reused for every row edited; its id
			// is overwritten from the view on each validation.
			reembolsoTitular = (IReembolsoTitular) (new ReembolsoTitularFactory( null )).getInstancia(IObjetoNegocioFactory.EOperacao.DIGITACAO);
			reembolsoTitularDAO = new ReembolsoTitularDAO( IObjetoNegocioFactory.EOperacao.DIGITACAO );
		} else {
			dependenteDAO = new DependenteDAO( IObjetoNegocioFactory.EOperacao.DIGITACAO );
			dependenteDominio = new DependenteDominio();
			reembolsoDependente = (IReembolsoDependente) (new ReembolsoDependenteFactory( null )).getInstancia(IObjetoNegocioFactory.EOperacao.DIGITACAO);
			reembolsoDependenteDAO = new ReembolsoDependenteDAO( IObjetoNegocioFactory.EOperacao.DIGITACAO );
		}
	}

	public void validar(IObjetoNegocio.EAtributos atributo) {
		// Must run first: it copies the view into the reused object and assigns prestador, which
		// is null before the first call.
		atualizarONComVisao();
		
		// DESCONHECIDO means validate every attribute; any other value checks only that attribute.
		if (atributo != IObjetoNegocio.EAtributos.DESCONHECIDO)
			prestador.validar(atributo);
		else
			prestador.validar();
		
		// Only a fully valid object is saved; otherwise the first of the most severe validation
		// results is shown and nothing is written.
		if (!prestador.isValido())
			prestadoresVisao.exibirErro( (RetornoValidacaoDmed) prestador.getRetornoValidacoes().getPrimeiroRetornoValidacaoMaisSevero() );
		else
			salvarReembolso();
	}

	private void salvarReembolso() {
		if (prestadoresVisao.getCausadorReembolso() == IPrestadoresVisao.ECausadoresReembolso.CR_TITULAR) {
			// An id of "0" marks a row not yet stored, so it is inserted; any other id is updated
			// in place.
			if (reembolsoTitular.getId().asString().equals( "0" )) { //$NON-NLS-1$
				// A new row is inserted only when both name and NI are filled, so a blank row that
				// passes validation is not stored.
				if (!prestadoresVisao.getNome().equals( "" ) && !prestadoresVisao.getNi().equals( "" )) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					reembolsoTitularDAO.incluir( reembolsoTitular, titularDominio );
					// The id read after the insert is written back to the view, so the next
					// validation of this row copies it into the object and takes the update
					// branch.
					prestadoresVisao.setId( reembolsoTitular.getId().asString() );
				}
			}
			else {
				reembolsoTitularDAO.atualizar( reembolsoTitular, titularDominio );
			}
		}
		else {
			if (reembolsoDependente.getId().asString().equals( "0" )) { //$NON-NLS-1$
				if (!prestadoresVisao.getNome().equals( "" ) && !prestadoresVisao.getNi().equals( "" )) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					reembolsoDependenteDAO.incluir( reembolsoDependente, dependenteDominio );
					prestadoresVisao.setId( reembolsoDependente.getId().asString() );
				}
			}
			else {
				reembolsoDependenteDAO.atualizar( reembolsoDependente, dependenteDominio );
			}
		}
	}

	private void atualizarONComVisao() {
		if (prestadoresVisao.getCausadorReembolso() == IPrestadoresVisao.ECausadoresReembolso.CR_TITULAR) {
			reembolsoTitular.getId().setConteudo( prestadoresVisao.getId() );
			// The provider type comes from the NI length: 11 characters give "1", 14 give "2", and
			// anything else, including empty, gives "0". For example, a 14-character NI sets "2".
			if (prestadoresVisao.getNi().length() == 11)
				reembolsoTitular.getPrestador().getInTipo().setConteudo( "1" ); //$NON-NLS-1$
			else if (prestadoresVisao.getNi().length() == 14)
				reembolsoTitular.getPrestador().getInTipo().setConteudo( "2" ); //$NON-NLS-1$
			else
				reembolsoTitular.getPrestador().getInTipo().setConteudo( "0" ); //$NON-NLS-1$
			reembolsoTitular.getPrestador().getNi().setConteudo( prestadoresVisao.getNi() );
			reembolsoTitular.getPrestador().getNome().setConteudo( prestadoresVisao.getNome() );
			reembolsoTitular.getValorAtual().setConteudo( prestadoresVisao.getValorAnoCalendario() );
			reembolsoTitular.getValorAnterior().setConteudo( prestadoresVisao.getValorAnoAnterior() );
			// Links the reimbursement to the holder given by setCausadorReembolso; the link is
			// null if that method was never called.
			reembolsoTitular.setTitularPlano( titularPlano );
			prestador = reembolsoTitular;
		}
		else {
			reembolsoDependente.getId().setConteudo( prestadoresVisao.getId() );
			if (prestadoresVisao.getNi().length() == 11)
				reembolsoDependente.getPrestador().getInTipo().setConteudo( "1" ); //$NON-NLS-1$
			else if (prestadoresVisao.getNi().length() == 14)
				reembolsoDependente.getPrestador().getInTipo().setConteudo( "2" ); //$NON-NLS-1$
			else
				reembolsoDependente.getPrestador().getInTipo().setConteudo( "0" ); //$NON-NLS-1$
			reembolsoDependente.getPrestador().getNi().setConteudo( prestadoresVisao.getNi() );
			reembolsoDependente.getPrestador().getNome().setConteudo( prestadoresVisao.getNome() );
			reembolsoDependente.getValorAtual().setConteudo( prestadoresVisao.getValorAnoCalendario() );
			reembolsoDependente.getValorAnterior().setConteudo( prestadoresVisao.getValorAnoAnterior() );
			reembolsoDependente.setDependente( dependente );
			prestador = reembolsoDependente;
		}
	}

	public void comandoTratador(INavegadorVisao.EComandos comando) {
		// Flags that the provider screen is being left before any command runs.
		Utils.setSaindoPrestador(true);
		// Cancel and delete skip validation. Every other command first validates the whole row,
		// which also saves it when valid, and stops here if it is invalid; for example, INCLUIR on
		// an invalid row shows the error and never reaches the view's incluir.
		if (comando != INavegadorVisao.EComandos.CANCELAR && comando != INavegadorVisao.EComandos.EXCLUIR) {
			validar(IObjetoNegocio.EAtributos.DESCONHECIDO);
			if (!prestador.isValido())
				return;
		}
		// Commands other than these three only validate and save.
		switch (comando) {
		case EXCLUIR:
			excluir();
			break;
		case INCLUIR:
			incluir();
			break;
		case CANCELAR:
			cancelar();
			break;
		}
	}

	private void cancelar() {
		prestadoresVisao.cancelar();
	}

	private void incluir() {
		prestadoresVisao.incluir();
	}

	private void excluir() {
		if (prestadoresVisao.confirmarExclusao()) {
			// Refreshes prestador from the view so that it exists and carries the id of the row on
			// screen when the DAO deletes it.
			atualizarONComVisao();
			if (prestadoresVisao.getCausadorReembolso() == IPrestadoresVisao.ECausadoresReembolso.CR_TITULAR)
				reembolsoTitularDAO.apagar((IReembolsoTitular)prestador);
			else
				reembolsoDependenteDAO.apagar((IReembolsoDependente)prestador);
			// The row leaves the view only after the DAO delete, and only when the user confirmed.
			prestadoresVisao.excluir();
		}
	}
	
	public void carregarReembolsosDependente( IDependente dependente ) {
		int cnt = 0;
		// The view is cleared first so rows from a previously shown dependent do not remain.
		prestadoresVisao.removerTodos();
		// A dependent with id 0 or less has no stored row, so nothing is loaded and the single
		// blank row below is added.
		if ( dependente.getId().asInteger() > 0 ) {
			// The domain record is reloaded only when none is cached or the cached id differs from
			// this dependent's.
			if ( dependenteDominio == null || dependenteDominio.getId() != dependente.getId().asInteger() ) {
				dependenteDominio = dependenteDAO.load( dependente.getId().asInteger() );
			}
			if (dependenteDominio != null ) {
				Iterator<IReembolsoDependente> reembolsosDependente = (reembolsoDependenteDAO.buscarPorIdDependente( dependenteDominio.getId() )).iterator();
				while (reembolsosDependente.hasNext()) {
					IReembolsoDependente rd = reembolsosDependente.next();
					// The last argument is true only for the final row, because hasNext is checked
					// after next; with three reimbursements it is false, false, true.
					prestadoresVisao.adicionar( "", rd.getId().asString(), rd.getPrestador().getNi().asString(), rd.getPrestador().getNome().asString(), rd.getValorAnterior().asString(), //$NON-NLS-1$
							 rd.getValorAtual().asString(), true, !reembolsosDependente.hasNext() ); //$NON-NLS-1$
					cnt++;
					// Each loaded reimbursement is also added to the dependent object itself,
					// which the holder load below does not do.
					dependente.addReembolso( rd, IObjetoNegocioFactory.EOperacao.DIGITACAO );
				}
			}
		}
		if ( cnt == 0 ) {
			// The blank row's seventh argument is true when the dependent has any of NI, name or
			// birth date filled. For example, a dependent with only a name gives true, and an
			// entirely empty one gives false.
			boolean existeDependente = !dependente.getPessoa().getNi().asString().equals( "" ) || !dependente.getPessoa().getNome().asString().equals( "" ) || !dependente.getDataNascimento().asString().equals( "" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			prestadoresVisao.adicionar( "", "", "", "", "", "", existeDependente, true ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		}

	}
	
	public void carregarReembolsosTitular( ITitularPlano titularPlano ) {
		int cnt = 0;
		prestadoresVisao.removerTodos();
		// Unlike the dependent load there is no id > 0 check, so the DAO is asked to load whatever
		// id the holder has.
		if ( titularDominio == null || titularDominio.getId() != titularPlano.getId().asInteger() ) {
			titularDominio = titularPlanoDAO.load( titularPlano.getId().asInteger() );
		}
		if ( titularDominio != null ) {				
			Iterator<IReembolsoTitular> reembolsosTitular = (reembolsoTitularDAO.buscarPorIdTitular( (titularDominio.getId()) )).iterator();
			while (reembolsosTitular.hasNext()) {
				IReembolsoTitular rt = reembolsosTitular.next();
				prestadoresVisao.adicionar( "", rt.getId().asString(), rt.getPrestador().getNi().asString(), rt.getPrestador().getNome().asString(), rt.getValorAnterior().asString(), //$NON-NLS-1$ 
						 rt.getValorAtual().asString(), true, !reembolsosTitular.hasNext() ); //$NON-NLS-1$
				cnt++;
			}
		}
		if ( cnt == 0 ) {
			// With no reimbursements, one blank row is shown with both flags true.
			prestadoresVisao.adicionar( "", "", "", "", "", "", true, true ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		}
	}

	public void setCausadorReembolso( IObjetoNegocio causadorReembolso ) {
		// The object is cast according to the view's causer kind, so passing a dependent to a
		// holder screen, or the reverse, fails with a ClassCastException.
		if ( prestadoresVisao.getCausadorReembolso() == IPrestadoresVisao.ECausadoresReembolso.CR_TITULAR )
			titularPlano = (ITitularPlano) causadorReembolso;
		else
			dependente = (IDependente) causadorReembolso;
	}

	public boolean podeFecharVisao() {
		// Marks the provider screen as the one being left and clears the beneficiary and dependent
		// flags.
		Utils.setSaindoPrestador(true);
		Utils.setSaindoBeneficiario(false);
		Utils.setSaindoDependente(false);
		// A row with blank NI, name and id may close without validation; for example, NI "" plus
		// name "  " trims to "" and returns true.
		if ((prestadoresVisao.getNi()+prestadoresVisao.getNome()).trim().equals("") && prestadoresVisao.getId().trim().equals("") ) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return true;
		// Otherwise a full validation runs, saving the row when valid, and closing is allowed only
		// if it passed.
		validar(IObjetoNegocio.EAtributos.DESCONHECIDO);
		return prestador.isValido();
	}

}
