/*
 * Builds a Dependente and attaches the validators for one kind of operation. The constructor
 * creates the dependent, tied to the given holder when there is one; getInstancia then runs the
 * setup for the requested operation and returns that same object. Typing mode attaches a small set
 * through adicionarValidador and marks some as toggleable on the dependent. Import and
 * verification attach fuller sets directly, none toggleable, and creation attaches nothing.
 * Calling getInstancia again on the same factory adds validators a second time to the same object.
 */
package serpro.dmed.negocio.dependente;

import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dependente.validadores.ValidadorCpfDependenteDesejavel;
import serpro.dmed.negocio.dependente.validadores.ValidadorCpfDependenteIgualTitular;
import serpro.dmed.negocio.dependente.validadores.ValidadorCpfDependenteObrigatorio;
import serpro.dmed.negocio.dependente.validadores.ValidadorDependenteDuplicado;
import serpro.dmed.negocio.dependente.validadores.ValidadorDependenteDuplicadoImportacao;
import serpro.dmed.negocio.dependente.validadores.ValidadorDependenteVazio;
import serpro.dmed.negocio.dependente.validadores.ValidadorRelacaoDependenciaInvalida;
import serpro.dmed.negocio.dependente.validadores.ValidadorRelacaoDependenciaNaoInformada;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiInvalido;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiInvalidoImportacao;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeDoisCaracteres;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeInvalido;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeInvalidoImportacao;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeObrigatorio;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.negocio.validadores.ValidadorCampoAlfanumerico;
import serpro.dmed.negocio.validadores.ValidadorCampoNumerico;
import serpro.dmed.negocio.validadores.ValidadorCampoNumericoData;
import serpro.dmed.negocio.validadores.ValidadorCampoNumericoMonetario;
import serpro.dmed.negocio.validadores.ValidadorCampoNumericoValorInvalido;
import serpro.dmed.negocio.validadores.ValidadorCpfDtNascimentoEmBranco;
import serpro.dmed.negocio.validadores.ValidadorDtNascimentoEspecial;
import serpro.dmed.negocio.validadores.ValidadorDtNascimentoInvalida;
import serpro.dmed.negocio.validadores.ValidadorDtNascimentoLimiteInferior;
import serpro.dmed.negocio.validadores.ValidadorDtNascimentoValidaNaoExiste;
import serpro.dmed.negocio.validadores.ValidadorTamanhoCampoData;
import serpro.dmed.negocio.validadores.ValidadorTamanhoCampoString;
import serpro.dmed.negocio.validadores.ValidadorTamanhoCampoValor;
import serpro.dmed.negocio.validadores.ValidadorValorObrigatorio;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.ValidadorIf;

public class DependenteFactory implements IObjetoNegocioFactory {

    /**
     * The single object every getInstancia call configures and returns.
     */
    Dependente dependente;

    /**
     * With a holder, the Dependente constructor appends the dependent to the holder's list; with
     * null the dependent gets its own new TitularPlano and no list is touched.
     */
    public DependenteFactory(ITitularPlano titular) {

	if (titular != null) {

	    dependente = new Dependente(titular);

	} else {

	    dependente = new Dependente();

	}

    }

    @Override
    public ObjetoNegocio getInstancia(EOperacao operacao) {

	// An operation with no case here returns the dependent with no validators added.
	switch (operacao) {

	case CRIAR:
	    criar();
	    break;
	case DIGITACAO:
	    digitar();
	    break;
	case IMPORTAR:
	    importar();
	    break;
	case VERIFICACAO:
	    verificacao();
	    break;
	}

	return dependente;

    }

    /**
     * When ignorarValidacao is true the validator is also recorded on the dependent, so
     * HabilitarDesabilitarValidadores can later turn it on or off; with false that call does not
     * affect it.
     */
    private void adicionarValidador(Informacao info, ValidadorIf validador, boolean ignorarValidacao){
    	
    	info.addValidador(validador);
    	if (ignorarValidacao)
    		dependente.setValidadoresIgnorados(validador);
    	
    }
    
    /**
     * The relation code gets no validator in this mode, and the four validators passed true can be
     * switched together through the dependent. ValidadorCpfDependenteObrigatorio is attached as
     * three separate instances, to NI, birth date and annual value, the last one built without the
     * EOperacao argument.
     */
    private void digitar() {

	adicionarValidador(dependente.getPessoa().getNi(), new ValidadorNiInvalido((byte) 3), false);
	
	adicionarValidador(dependente.getPessoa().getNi(), new ValidadorCpfDependenteObrigatorio((byte) 3, EOperacao.DIGITACAO), true);
	
	adicionarValidador(dependente.getPessoa().getNome(), new ValidadorNomeObrigatorio((byte) 3), false);
						
	adicionarValidador(dependente.getPessoa().getNome(), new ValidadorTamanhoCampoString((byte) 3) , false);
	
	adicionarValidador(dependente.getPessoa().getNome(), new ValidadorNomeInvalido((byte) 3), false);

	adicionarValidador(dependente.getDataNascimento(), new ValidadorDtNascimentoInvalida((byte) 3), false);
	
	// This is the only validator in this mode built with 2; the rest get 3.
	adicionarValidador(dependente.getDataNascimento(), new ValidadorDtNascimentoEspecial((byte) 2),true);			
	adicionarValidador(dependente.getDataNascimento(), new ValidadorCpfDependenteObrigatorio((byte) 3, EOperacao.DIGITACAO), true);
	adicionarValidador(dependente.getValorAnual(), new ValidadorCpfDependenteObrigatorio((byte) 3), true);

    }
    
    /**
     * No validators are attached; the dependent is returned as its constructor left it.
     */
    private void criar() {}

    /**
     * Compared with verificacao, this set uses the import variants of the NI, name and duplicate
     * validators, attaches ValidadorCampoNumericoData and ValidadorCpfDependenteObrigatorio to the
     * birth date, and gives the annual value ValidadorCampoNumericoValorInvalido and
     * ValidadorValorObrigatorio as well.
     */
    private void importar() {

	dependente.getPessoa().getNi().addValidador(new ValidadorTamanhoCampoString((byte) 3));
	dependente.getPessoa().getNi().addValidador(new ValidadorCampoNumerico((byte) 3));
	dependente.getPessoa().getNi().addValidador(new ValidadorNiInvalidoImportacao((byte) 3));
	dependente.getPessoa().getNi().addValidador(new ValidadorCpfDependenteObrigatorio((byte) 3));
	// The only validator in this set built with 2; all others use 3.
	dependente.getPessoa().getNi().addValidador(new ValidadorCpfDependenteDesejavel((byte) 2));
	dependente.getPessoa().getNi().addValidador(new ValidadorCpfDependenteIgualTitular((byte) 3));
	dependente.getPessoa().getNi().addValidador(new ValidadorDependenteDuplicadoImportacao((byte) 3));
 
	dependente.getPessoa().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
	dependente.getPessoa().getNome().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
	dependente.getPessoa().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
	dependente.getPessoa().getNome().addValidador(new ValidadorNomeInvalidoImportacao((byte) 3));
	
	dependente.getDataNascimento().addValidador(new ValidadorTamanhoCampoData((byte) 3));
	dependente.getDataNascimento().addValidador(new ValidadorCampoNumericoData((byte) 3));
	dependente.getDataNascimento().addValidador(new ValidadorDtNascimentoInvalida((byte) 3));
	dependente.getDataNascimento().addValidador(new ValidadorDtNascimentoLimiteInferior((byte) 3));
	dependente.getDataNascimento().addValidador(new ValidadorDtNascimentoValidaNaoExiste((byte) 3));
	dependente.getDataNascimento().addValidador(new ValidadorCpfDependenteObrigatorio((byte) 3));
	
	// Here ValidadorRelacaoDependenciaNaoInformada comes first and gets 3; verificacao attaches it
	// last with 2.
	dependente.getCdRelacaoDependencia().addValidador(new ValidadorRelacaoDependenciaNaoInformada((byte) 3));
	dependente.getCdRelacaoDependencia().addValidador(new ValidadorTamanhoCampoString((byte) 3));
	dependente.getCdRelacaoDependencia().addValidador(new ValidadorCampoNumerico((byte) 3));
	dependente.getCdRelacaoDependencia().addValidador(new ValidadorRelacaoDependenciaInvalida((byte) 3));

	dependente.getValorAnual().addValidador(new ValidadorCampoNumericoMonetario((byte) 3));
	dependente.getValorAnual().addValidador(new ValidadorCampoNumericoValorInvalido((byte) 3));
	dependente.getValorAnual().addValidador(new ValidadorTamanhoCampoValor((byte) 3));
	dependente.getValorAnual().addValidador(new ValidadorDependenteVazio((byte) 3));
	dependente.getValorAnual().addValidador(new ValidadorValorObrigatorio((byte) 3));

    }

    /**
     * Besides the non-import NI, name and duplicate validators, this set adds
     * ValidadorNomeDoisCaracteres to the name and ValidadorCpfDtNascimentoEmBranco to the birth
     * date, and the annual value gets neither ValidadorValorObrigatorio nor
     * ValidadorCampoNumericoValorInvalido.
     */
    private void verificacao() {

	dependente.getPessoa().getNi().addValidador(new ValidadorTamanhoCampoString((byte) 3));
	dependente.getPessoa().getNi().addValidador(new ValidadorCampoNumerico((byte) 3));
	dependente.getPessoa().getNi().addValidador(new ValidadorNiInvalido((byte) 3));
	dependente.getPessoa().getNi().addValidador(new ValidadorCpfDependenteObrigatorio((byte) 3));
	dependente.getPessoa().getNi().addValidador(new ValidadorCpfDependenteDesejavel((byte) 2));
	dependente.getPessoa().getNi().addValidador(new ValidadorCpfDependenteIgualTitular((byte) 3));
	dependente.getPessoa().getNi().addValidador(new ValidadorDependenteDuplicado((byte) 3));
	
	dependente.getPessoa().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
	dependente.getPessoa().getNome().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
	dependente.getPessoa().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
	dependente.getPessoa().getNome().addValidador(new ValidadorNomeInvalido((byte) 3));
	dependente.getPessoa().getNome().addValidador(new ValidadorNomeDoisCaracteres((byte) 3));

	dependente.getDataNascimento().addValidador(new ValidadorTamanhoCampoData((byte) 3));
	dependente.getDataNascimento().addValidador(new ValidadorCpfDtNascimentoEmBranco((byte) 3));
	dependente.getDataNascimento().addValidador(new ValidadorDtNascimentoInvalida((byte) 3));
	// ValidadorDtNascimentoLimiteInferior and ValidadorDtNascimentoValidaNaoExiste get 2 here,
	// where importar gives them 3.
	dependente.getDataNascimento().addValidador(new ValidadorDtNascimentoLimiteInferior((byte) 2));
	dependente.getDataNascimento().addValidador(new ValidadorDtNascimentoValidaNaoExiste((byte) 2));

	dependente.getCdRelacaoDependencia().addValidador(new ValidadorTamanhoCampoString((byte) 3));
	dependente.getCdRelacaoDependencia().addValidador(new ValidadorCampoNumerico((byte) 3));
	dependente.getCdRelacaoDependencia().addValidador(new ValidadorRelacaoDependenciaInvalida((byte) 3));
	dependente.getCdRelacaoDependencia().addValidador(new ValidadorRelacaoDependenciaNaoInformada((byte) 2));

	dependente.getValorAnual().addValidador(new ValidadorTamanhoCampoValor((byte) 3));
	dependente.getValorAnual().addValidador(new ValidadorCampoNumericoMonetario((byte) 3));
	dependente.getValorAnual().addValidador(new ValidadorDependenteVazio((byte) 3));

    }

}
