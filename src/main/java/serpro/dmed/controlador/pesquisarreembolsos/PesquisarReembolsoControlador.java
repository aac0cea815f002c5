/*
 * Searches a declaration's reimbursement records by provider NI and name, fills the search view
 * with providers and their titular or dependent rows, and lets the user jump to a selected row in
 * the main declaration controller. executarTratador first checks the typed NI through OkNi, then
 * resets the shared counter and provider set, clears the view and runs the DAO search. The DAO
 * reports each row through a reflected callback on the inner ResultadoPesquisaReembolso, which
 * shares cnt and prestadores with this object. setDmedControlador must be called before
 * posicionarTratador, which dereferences dmedControlador whenever a row is selected.
 */
package serpro.dmed.controlador.pesquisarreembolsos;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.dmed.IDmedControlador;
import serpro.dmed.controlador.dmed.OndePosicionar;
import serpro.dmed.dao.reembolsotitular.IReembolsoTitularDAO;
import serpro.dmed.dao.reembolsotitular.ReembolsoTitularDAO;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.dmed.negocio.reembolsotitular.ReembolsoTitularFactory;
import serpro.dmed.util.ResultadoPesquisa;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.dmed.IDmedVisao;
import serpro.dmed.visao.pesquisarreembolsos.IPesquisarReembolsoVisao;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.util.UtilitariosString;

public class PesquisarReembolsoControlador extends Controlador implements IPesquisarReembolsoControlador{

	private IPesquisarReembolsoVisao pesquisarVisao;
	private IReembolsoTitularDAO reembolsoTitularDAO;
	/**
	 * Rows reported by the current search: reset in executarTratador and incremented by the
	 * callback; zero afterwards means nothing was found.
	 */
	private int cnt;
	private IDmedControlador dmedControlador;
	private IReembolsoTitular reembolsoTitular;
	/**
	 * Used as a set of provider NIs already added to the view in the current search; its values
	 * are always null.
	 */
	private HashMap<String, String> prestadores = new HashMap<String, String>();
	
	public PesquisarReembolsoControlador(IVisao visao, ObjetoNegocio objetoNegocio) {
		super(visao, objetoNegocio);
		visao.setControlador(this);
		// Same object as visao, so this cast throws ClassCastException for any other kind of view.
		pesquisarVisao = (IPesquisarReembolsoVisao)visao;
		
		reembolsoTitularDAO = new ReembolsoTitularDAO(IObjetoNegocioFactory.EOperacao.CRIAR);
		
		// Scratch business object used only by OkNi to run the domain's NI validation on the typed
		// value.
		reembolsoTitular = (IReembolsoTitular) new ReembolsoTitularFactory(null).getInstancia(IObjetoNegocioFactory.EOperacao.CRIAR);
	}
	
	public IDmedControlador getDmedControlador() {
		return dmedControlador;
	}
	
	@Override
	public void setDmedControlador(IDmedControlador dmedControlador) {
		this.dmedControlador = dmedControlador;
	}
	
	@Override
	public void executarTratador() {
		// When OkNi fails it has already shown the error, and the previous results stay on screen.
		if(OkNi()) {
			// The reset must come before the search because the callback increments cnt and fills
			// prestadores.
			cnt = 0;
			prestadores.clear();
			limparTratador();
			pesquisarReembolsos();
			if (cnt == 0) {
				RetornoValidacaoDmed rvd = new RetornoValidacaoDmed(null,"Não foi encontrado registro para os critérios informados.",(byte) 2);
				pesquisarVisao.exibirErro(rvd);
			} else {
				pesquisarVisao.ordenar();
			}
		}
	}
	
	private void pesquisarReembolsos() {
		// Must name the callback on ResultadoPesquisaReembolso exactly; otherwise getMethod throws
		// NoSuchMethodException, which is only printed, pesquisar never runs, cnt stays 0 and the
		// "not found" message appears.
		String metodo = "adicionaReembolsoTitularTratador";
		String nm;
		
		// 3: nome começa com o texto; 4: nome contém o texto
		if(pesquisarVisao.getOpcaoNome() == 3) {
			nm = Utils.formatarNomePesquisa(pesquisarVisao.getNome()) + "%";
		} else if (pesquisarVisao.getOpcaoNome() == 4) {
			nm = "%"+Utils.formatarNomePesquisa(pesquisarVisao.getNome()) + "%";
		} else {
			// Other name options pass the raw, unformatted name with no % added.
			nm = pesquisarVisao.getNome();
		}
		
		ResultadoPesquisa resultadoTratador = new ResultadoPesquisaReembolso();
		try {
			// The 15 types must match the callback's order: four int, four String, two int, four
			// String, then boolean.
			Method adicionaTitularTratador = resultadoTratador.getClass().getMethod(
					metodo,new Class[] { int.class,int.class,int.class,int.class,String.class,String.class,String.class,String.class,int.class,int.class,String.class,String.class,String.class,String.class,boolean.class});
			resultadoTratador.SetMetodo(adicionaTitularTratador);
			// Every exception below is only printed, so a failed search ends with whatever rows
			// were already counted.
			reembolsoTitularDAO.pesquisar(pesquisarVisao.getOpcaoNi(), pesquisarVisao.getOpcaoNome(), pesquisarVisao.getNi(),nm, resultadoTratador);
		}catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void limparTratador() {
		pesquisarVisao.limparResultadoPrestador();
		pesquisarVisao.limparResultadoTitularDependente();
	}
	
	@Override
	public void posicionarTratador() {
		// Does nothing when no row is selected.
		if (pesquisarVisao.getTitularDependenteSelecionado() != null) {
			IDmedVisao.EDmedVisao dmedVisao;

			// The row type ("T" or "D") picks the screen: a dependent under 18 may have no CPF.
			if (pesquisarVisao.getTitularDependenteSelecionado().getTipo().equals("T")) {
				dmedVisao = IDmedVisao.EDmedVisao.REEMBOLSO_TITULAR;
			} else {
				dmedVisao = IDmedVisao.EDmedVisao.REEMBOLSO_DEPENDENTE;
			}

			// The titular CPF is passed with its mask removed.
			dmedControlador.posicionar(new OndePosicionar(
					dmedVisao,
					UtilitariosString.retiraMascara(pesquisarVisao.getTitularDependenteSelecionado().getCpfTitular()),
					pesquisarVisao.getTitularDependenteSelecionado().getIdDependente(),
					pesquisarVisao.getTitularDependenteSelecionado().getIdRetornoTitular() + pesquisarVisao.getTitularDependenteSelecionado().getIdRetornoDependente(),
					null));
		}
	}

	/**
	 * A non-static inner class, so the callback can reach the outer view, cnt and prestadores
	 * directly.
	 */
	public class ResultadoPesquisaReembolso extends ResultadoPesquisa{
		@Override
		public void adicionaReembolsoTitularTratador(int TRET_TTIP_ID_O, int TRED_TDEP_ID_O, int TRET_ID_O, int TRED_ID_O,
				String IN_PFPJ_PRESTADOR_O, String NR_NI_PRESTADOR_O, String NM_PRESTADOR_O, String TIPO_O,
				int ID_TITULAR_O, int ID_DEPENDENTE_O, String CPF_TITULAR_O, String CPF_DEPENDENTE_O, String NOME_O,
				String DT_NASCIMENTO_O, boolean atingiuLimite) {
			
			// Only a provider's first row adds it to the provider list; every row still adds its
			// titular or dependent line.
			if (!prestadores.containsKey(NR_NI_PRESTADOR_O)) {
				pesquisarVisao.adicionarPrestador(0,IN_PFPJ_PRESTADOR_O, NR_NI_PRESTADOR_O, NM_PRESTADOR_O);
				prestadores.put(NR_NI_PRESTADOR_O, null);
			}
			
			pesquisarVisao.adicionarTitularDependente(NR_NI_PRESTADOR_O, TIPO_O,CPF_TITULAR_O, CPF_DEPENDENTE_O, NOME_O, DT_NASCIMENTO_O,ID_TITULAR_O,ID_DEPENDENTE_O,TRET_ID_O,TRED_ID_O);

			// The row is still added and counted; the message is shown once for each row arriving
			// with the flag set.
			if (atingiuLimite) {
				RetornoValidacaoDmed rvd = new RetornoValidacaoDmed(null,"Resultado da pesquisa encontrou mais de mil registros na declaração. Refine os critérios de pesquisa.",(byte) 2);
				pesquisarVisao.exibirErro(rvd);
			}

			cnt++;
		}
	}
	
	@Override
	public void validar(IObjetoNegocio.EAtributos atributo) {
		
	}
	
	private boolean OkNi(){
		// The NI is checked only for option 1 with a non-blank NI; every other case passes.
		if(pesquisarVisao.getOpcaoNi() == 1 && !pesquisarVisao.getNi().trim().equals("")){
			// The length picks the provider type: 11 characters (CPF length) sets "1", 14 (CNPJ
			// length) sets "2", and any other length sets "0".
			if(pesquisarVisao.getNi().length() == 11) {
				reembolsoTitular.getPrestador().getInTipo().setConteudo("1");
			} else if(pesquisarVisao.getNi().length() == 14) {
				reembolsoTitular.getPrestador().getInTipo().setConteudo("2");
			}else{
				reembolsoTitular.getPrestador().getInTipo().setConteudo("0");
			}
	
			reembolsoTitular.getPrestador().getNi().setConteudo(pesquisarVisao.getNi());
			
			reembolsoTitular.validar(IObjetoNegocio.EAtributos.REEMBOLSO_TIT_NI);					
	
			// Shows the first of the most severe validation returns and stops the search before
			// anything is cleared.
			if (!reembolsoTitular.isValido()) {
				pesquisarVisao.exibirErro((RetornoValidacaoDmed)reembolsoTitular.getRetornoValidacoes().getPrimeiroRetornoValidacaoMaisSevero());
				return false;
			}
		}
		return true;
	}
	
}
