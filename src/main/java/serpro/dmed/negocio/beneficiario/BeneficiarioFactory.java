/*
 * Builds one Beneficiario and equips its NI, name, birth-date and value fields with a set of
 * validators chosen by the operation passed to getInstancia. The constructor creates the object,
 * attaching it to the given payment responsible when one is given; getInstancia then runs one of
 * four setup methods and returns that same object. Typing, import and verification each install
 * their own list, while creation installs none, so the validators the object later runs in validar
 * depend entirely on which operation was requested.
 */
package serpro.dmed.negocio.beneficiario;

import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.beneficiario.validadores.ValidadorBeneficiarioDuplicado;
import serpro.dmed.negocio.beneficiario.validadores.ValidadorCpfBeneficiarioDesejavel;
import serpro.dmed.negocio.beneficiario.validadores.ValidadorCpfBeneficiarioIgualResponsavelPgto;
import serpro.dmed.negocio.beneficiario.validadores.ValidadorCpfBeneficiarioObrigatorio;
import serpro.dmed.negocio.beneficiario.validadores.ValidadorValorPagoIgualZero;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiInvalido;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiInvalidoImportacao;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeDoisCaracteres;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeInvalido;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeInvalidoImportacao;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeObrigatorio;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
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
import serpro.ppgd.negocio.ObjetoNegocio;

public class BeneficiarioFactory implements IObjetoNegocioFactory {
    /**
     * Created once in the constructor; every getInstancia call configures and returns this same
     * object.
     */
    private Beneficiario beneficiario;
    
    public BeneficiarioFactory(IResponsavelPagamento responsavelpgto){
        // With a responsible, the Beneficiario constructor also adds itself to that responsible's
        // list; with null it gets a fresh owner of its own that does not list it.
        if(responsavelpgto != null){
            this.beneficiario = new Beneficiario(responsavelpgto);
        }
        else{
            this.beneficiario = new Beneficiario();
        }
    }
    
    public ObjetoNegocio getInstancia(EOperacao operacao){
        
        // Validators are added, never replaced, so calling again on the same factory stacks a
        // second set on the same fields. Any operation not matched here returns the object with
        // nothing added.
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
        
        return beneficiario;
    }
    
    private void digitar() {
        // Typing uses a short list: the CPF-required check is attached both here and to the birth
        // date, and none of the size or numeric-format checks used for import and verification
        // appear.
        this.beneficiario.getPessoa().getNi().addValidador(new ValidadorNiInvalido((byte) 3));
        this.beneficiario.getPessoa().getNi().addValidador(new ValidadorCpfBeneficiarioObrigatorio((byte) 3));
        
        this.beneficiario.getPessoa().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
        this.beneficiario.getPessoa().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.beneficiario.getPessoa().getNome().addValidador(new ValidadorNomeInvalido((byte) 3));
        
        this.beneficiario.getDataNascimento().addValidador(new ValidadorDtNascimentoInvalida((byte) 3));
        this.beneficiario.getDataNascimento().addValidador(new ValidadorCpfBeneficiarioObrigatorio((byte) 3));
        // This is the only validator in the typing set built with 2 rather than 3.
        this.beneficiario.getDataNascimento().addValidador(new ValidadorDtNascimentoEspecial((byte) 2));
        
        // When typed, the value field gets only the zero-value check.
        this.beneficiario.getValorAnual().addValidador(new ValidadorValorPagoIgualZero((byte) 3));
    }

    
    /**
     * Creation adds no validators, so the returned object carries none from this factory.
     */
    private void criar() {
    }
    
    private void importar(){
        // Import starts each field with size and format checks and uses the import variants of the
        // NI and name checks. Only import and verification compare the beneficiary's CPF with the
        // payment responsible's and look for duplicates, so typed entries skip both.
        this.beneficiario.getPessoa().getNi().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.beneficiario.getPessoa().getNi().addValidador(new ValidadorCampoNumerico((byte) 3));
        this.beneficiario.getPessoa().getNi().addValidador(new ValidadorNiInvalidoImportacao((byte) 3));
        this.beneficiario.getPessoa().getNi().addValidador(new ValidadorCpfBeneficiarioIgualResponsavelPgto((byte) 3));
        this.beneficiario.getPessoa().getNi().addValidador(new ValidadorBeneficiarioDuplicado((byte) 3));
        this.beneficiario.getPessoa().getNi().addValidador(new ValidadorCpfBeneficiarioObrigatorio((byte) 3));
        
        this.beneficiario.getPessoa().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.beneficiario.getPessoa().getNome().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
        this.beneficiario.getPessoa().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
        this.beneficiario.getPessoa().getNome().addValidador(new ValidadorNomeInvalidoImportacao((byte) 3));
        
        this.beneficiario.getDataNascimento().addValidador(new ValidadorTamanhoCampoData((byte) 3));
        this.beneficiario.getDataNascimento().addValidador(new ValidadorCampoNumericoData((byte) 3));
        this.beneficiario.getDataNascimento().addValidador(new ValidadorDtNascimentoInvalida((byte) 3));
        this.beneficiario.getDataNascimento().addValidador(new ValidadorDtNascimentoLimiteInferior((byte) 3));
        // The desirable-CPF check is the only one in the import set built with 2 rather than 3.
        this.beneficiario.getDataNascimento().addValidador(new ValidadorCpfBeneficiarioDesejavel((byte) 2));
        this.beneficiario.getDataNascimento().addValidador(new ValidadorDtNascimentoValidaNaoExiste((byte) 3));
        
        this.beneficiario.getValorAnual().addValidador(new ValidadorCampoNumericoMonetario((byte) 3));
        // Import alone adds the invalid-value check to the monetary field.
        this.beneficiario.getValorAnual().addValidador(new ValidadorCampoNumericoValorInvalido((byte) 3));
        this.beneficiario.getValorAnual().addValidador(new ValidadorTamanhoCampoValor((byte) 3));
        this.beneficiario.getValorAnual().addValidador(new ValidadorValorPagoIgualZero((byte) 3));
    }
    
    private void verificacao(){
        // Verification differs from import on NI by using the plain invalid-NI check and by
        // leaving out the CPF-required check on this field.
        this.beneficiario.getPessoa().getNi().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.beneficiario.getPessoa().getNi().addValidador(new ValidadorCampoNumerico((byte) 3));
        this.beneficiario.getPessoa().getNi().addValidador(new ValidadorNiInvalido((byte) 3));
        this.beneficiario.getPessoa().getNi().addValidador(new ValidadorCpfBeneficiarioIgualResponsavelPgto((byte) 3));
        this.beneficiario.getPessoa().getNi().addValidador(new ValidadorBeneficiarioDuplicado((byte) 3));
        
        this.beneficiario.getPessoa().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.beneficiario.getPessoa().getNome().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
        this.beneficiario.getPessoa().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
        this.beneficiario.getPessoa().getNome().addValidador(new ValidadorNomeInvalido((byte) 3));
        // The two-character name check is added only in verification, after the plain invalid-name
        // check.
        this.beneficiario.getPessoa().getNome().addValidador(new ValidadorNomeDoisCaracteres((byte) 3));

        this.beneficiario.getDataNascimento().addValidador(new ValidadorTamanhoCampoData((byte) 3));
        // Verification adds a blank check on the birth date and carries the CPF-required check
        // here, where import puts it on the NI field.
        this.beneficiario.getDataNascimento().addValidador(new ValidadorCpfDtNascimentoEmBranco((byte) 3));
        this.beneficiario.getDataNascimento().addValidador(new ValidadorDtNascimentoInvalida((byte) 3));
        // Here the lower-limit and does-not-exist date checks are built with 2, where import uses
        // 3 for both.
        this.beneficiario.getDataNascimento().addValidador(new ValidadorDtNascimentoLimiteInferior((byte) 2));
        this.beneficiario.getDataNascimento().addValidador(new ValidadorCpfBeneficiarioObrigatorio((byte) 3));
        this.beneficiario.getDataNascimento().addValidador(new ValidadorCpfBeneficiarioDesejavel((byte) 2));
        this.beneficiario.getDataNascimento().addValidador(new ValidadorDtNascimentoValidaNaoExiste((byte) 2));
        
        this.beneficiario.getValorAnual().addValidador(new ValidadorTamanhoCampoValor((byte) 3));
        this.beneficiario.getValorAnual().addValidador(new ValidadorCampoNumericoMonetario((byte) 3));
        // The value-required check appears only in verification; the zero-value check is shared by
        // typing, import and verification.
        this.beneficiario.getValorAnual().addValidador(new ValidadorValorObrigatorio((byte) 3));
        this.beneficiario.getValorAnual().addValidador(new ValidadorValorPagoIgualZero((byte) 3));
    }
}
