/*
 * Assistant that moves a saved declaration to a new CNPJ. validarCNPJNovo must run first: it opens
 * the selected database, loads the declaration into the view, keeps the old CNPJ in cnpj, then
 * copies the new CNPJ from the view and validates it. onConcluir then calls alterarCNPJ, which
 * reloads the declaration from the old database and releases the connections. It renames the
 * database file from the old CNPJ's path to the new one, saves the declaration there and points
 * the master record at the new CNPJ. Once a change has succeeded, a later onConcluir only closes
 * the view.
 */
package serpro.dmed.controlador.alteracaocnpj;

import serpro.dmed.controlador.selecionardmed.ISelecionarDmedControlador;
import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dao.dmed.IDmedDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.db.h2.DmedMultiTenantConnectionProvider;
import serpro.dmed.dominio.DmedDominio;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dmed.Dmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiInvalido;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.alteracaocnpj.AssistenteAlteracaoCNPJView;
import serpro.dmed.visao.alteracaocnpj.IAssistenteAlteracaoCNPJView;
import serpro.ppgd.negocio.CNPJ;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornosValidacoes;

public class AssistenteAlteracaoCNPJControlador implements IAssistenteAlteracaoCNPJControlador, ISelecionarDmedControlador {
	private IDmed objetoNegocio = new Dmed();
	private IAssistenteAlteracaoCNPJView view = new AssistenteAlteracaoCNPJView();
	private CNPJ cnpj;
	/**
	 * Set only after alterarCNPJ succeeds, so a second Concluir does not repeat the rename.
	 */
	boolean alterou = false;

	public AssistenteAlteracaoCNPJControlador(){
		view.setControlador(this);
		view.abrir();
	}

	@Override
	public void validarCNPJNovo() {
		abrirDeclaracao(view.getAnoCalendarioSelecionado(), view.getNiSelecionado());
		atualizarViewComDmed();
		atualizarDmedComView();
		isCNPJValido();
	}

	/**
	 * Returns true only when the declarant's NI differs from the old cnpj and passes its
	 * validators. An unchanged NI returns false with no message; an invalid one shows the most
	 * severe validation message.
	 */
	private boolean isCNPJValido() {
		boolean valido = false;
		
		RetornosValidacoes rv = objetoNegocio.getDeclarante().getNi().validar();
		
		if (!cnpj.asString().equals(objetoNegocio.getDeclarante().getNi().asString())) {
			if (!objetoNegocio.getDeclarante().getNi().isValido()) {
				view.exibirErro(rv.getPrimeiroRetornoValidacaoMaisSevero().getMensagemValidacao());
			} else {
				valido = true;
				view.onCnpjValidado();
			}
		}
		return valido;
	}

	@Override
	public ObjetoNegocio getObjetoNegocio() {
		return (ObjetoNegocio) objetoNegocio;
	}

	@Override
	public IVisao getVisao() {
		return view;
	}

	@Override
	public boolean podeFecharVisao() {
		return true;
	}

	@Override
	public void setObjetoNegocio(ObjetoNegocio objetoNegocio) {
		this.objetoNegocio = (IDmed) objetoNegocio;
	}

	@Override
	public void setVisao(IVisao visao) {
		view = (IAssistenteAlteracaoCNPJView) visao;
		
	}

	@Override
	public void duploClickTratador() {
		abrirDeclaracao(view.getAnoCalendarioSelecionado(), view.getNiSelecionado());	
	}

	private void abrirDeclaracao(String anoCalendario, String niDeclarante) {
		HibernateUtil.setEmfDmed(anoCalendario, niDeclarante);
 	}
	
	private void atualizarDmedComView() {
		objetoNegocio.getDeclarante().getInTipo().setConteudo("2");
		objetoNegocio.getDeclarante().getNi().setConteudo(view.getCnpjNovo().asString());
	}

	private void atualizarViewComDmed() {
		// Reads the declaration from the database chosen in abrirDeclaracao and replaces
		// objetoNegocio; cnpj is set here, and alterarCNPJ needs it.
		IDmedDAO dao = new DmedDAO(IObjetoNegocioFactory.EOperacao.CRIAR);
		objetoNegocio = dao.consultar();
		
		objetoNegocio.getDeclarante().getNi().addValidador(new ValidadorNiInvalido((byte) 3));
		cnpj = new CNPJ();
		cnpj.setConteudo(objetoNegocio.getDeclarante().getNi().asString());

		// A separate CNPJ object goes to the view, so edits made through the view never change the
		// kept original in cnpj.
		CNPJ cnpjView = new CNPJ();
		cnpjView.setConteudo(objetoNegocio.getDeclarante().getNi().asString());
				
		view.setAno(objetoNegocio.getAnoCalendario().asString());
		view.setCnpj(cnpjView);
		view.setNome(objetoNegocio.getDeclarante().getNome().asString());				
	}

	@Override
	public void onConcluir() {
		if (alterou) {
			view.fechar();
			return;  //back-end já foi alterado
		}
		
		if (alterarCNPJ()) {
			alterou = true;
			CNPJ cnpjNovo = new CNPJ();
			cnpjNovo.setConteudo(objetoNegocio.getDeclarante().getNi().asString());
			view.setCnpjNovo(cnpjNovo);
		}		
	}
	
	private boolean alterarCNPJ() {
		try {
			view.waitCursorOn();
			// An unchanged CNPJ returns false before any file is touched, so alterou stays false.
			if (cnpj.asString().equals(view.getCnpjNovo().asString())) {
				return false; //não mudou nada
			}
			
			// The database file is still named after the old CNPJ at this point.
			abrirDeclaracao(view.getAnoCalendarioSelecionado(), cnpj.asString()); //CNPJ anterior é utilizado em abrirDeclaracao(...)
			
			// Recuperar objeto negócio através do DAO
			DmedDAO dmedDAO = new DmedDAO(IObjetoNegocioFactory.EOperacao.DIGITACAO);
			DmedDominio dmed = dmedDAO.findFirst();
			objetoNegocio = dmedDAO.converterEntidadeDominioParaNegocio(dmed);
			objetoNegocio.getDeclarante().getNi().setConteudo(view.getCnpjNovo().asString());
			
			// Verifica se o novo CNPJ é válido
			if (!isCNPJValido()) {
				return false;
			}
			
			// The factory and the current connection provider are released before the rename, and
			// released again in finally.
			HibernateUtil.setEmfDmedNULL();
			DmedMultiTenantConnectionProvider.liberarProviderCorrente();
			
			String atual = serpro.dmed.util.UtilsFile.getCaminhoArquivoBanco(cnpj.asString(), objetoNegocio.getAnoCalendario().asString()); // cnpj = CNPJ anterior
			String novo = serpro.dmed.util.UtilsFile.getCaminhoArquivoBanco(objetoNegocio.getDeclarante().getNi().asString(), objetoNegocio.getAnoCalendario().asString());

			try {
				// A file already at the new path is deleted first, so the rename can take that
				// path.
				if (UtilsFile.fileExists(novo)) {
					UtilsFile.deleteFile(novo);
				}

				System.gc();
				// Até 5 tentativas de renomear o arquivo do banco, com 500 ms de intervalo
				boolean renomeou = false;
				// If every try fails, the loop sleeps 5 × 500 ms, waiting 2.5 s in total before it
				// shows the error.
				for (int tentativas = 0; tentativas < 5; ++tentativas) {
					if (UtilsFile.renameFile(atual, novo)) {
						renomeou = true;
						break;
					}
					Thread.sleep(500);
				}

				if (!renomeou) {
					view.waitCursorOff();
					view.exibirErro("Não foi possível estabelecer a conexão com o banco de dados");
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				view.waitCursorOff();
				view.exibirErro("Não foi possível estabelecer a conexão com o banco de dados");
				return false;
			}
			
			if (objetoNegocio != null) {
				// Reopens the database under the new CNPJ and saves the declaration into it.
				HibernateUtil.setEmfDmed(objetoNegocio.getAnoCalendario().asString(), objetoNegocio.getDeclarante().getNi().asString());
				dmedDAO.salvar(objetoNegocio);
				
				DmedMasterDAO dmedMasterDAO = new DmedMasterDAO();

				// The master record is looked up by declarant type, old CNPJ and year, then given
				// the new CNPJ.
				DmedMasterDominio dmedMaster = dmedMasterDAO.findByNiAnoCalendario(objetoNegocio.getDeclarante().getInTipo().asString(), cnpj.asString(),	objetoNegocio.getAnoCalendario().asString());
				if (dmedMaster != null) {
					dmedMaster.setNrPfPj(objetoNegocio.getDeclarante().getNi().asString());
				}

				dmedMasterDAO.update(dmedMaster);

				
				System.out.println("Valor de objetoNegocio.:  - " + objetoNegocio.getDeclarante().getNi().asString());
				System.out.println("Valor de CNPJ..........:  - " + cnpj.asString());
			}
		} finally {
			view.waitCursorOff();
			HibernateUtil.setEmfDmedNULL();
			DmedMultiTenantConnectionProvider.liberarProviderCorrente();
		}
		
		return true;
	}	
}
