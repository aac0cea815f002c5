/*
 * Builds a ResponsavelPreenchimento and attaches field validators chosen by the operation:
 * DIGITACAO, IMPORTAR or VERIFICACAO. The factory owns a single instance created with it.
 * getInstancia adds validators to that same object and then returns it, so repeated calls on one
 * factory add the validator set again instead of starting fresh. An operation that has no case
 * returns the object with no validators added.
 */
package serpro.dmed.negocio.responsavelpreenchimento;

import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiObrigatorio;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeDoisCaracteres;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeInvalido;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeInvalidoImportacao;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeObrigatorio;
import serpro.dmed.negocio.responsavel.validadores.ValidadorDDDInvalido;
import serpro.dmed.negocio.responsavel.validadores.ValidadorDDDInvalidoImportacao;
import serpro.dmed.negocio.responsavel.validadores.ValidadorDDDObrigatorio;
import serpro.dmed.negocio.responsavel.validadores.ValidadorEmailInvalido;
import serpro.dmed.negocio.responsavel.validadores.ValidadorEmailInvalidoImportacao;
import serpro.dmed.negocio.responsavel.validadores.ValidadorEmailOpcional;
import serpro.dmed.negocio.responsavel.validadores.ValidadorFaxInvalido;
import serpro.dmed.negocio.responsavel.validadores.ValidadorFaxInvalidoImportacao;
import serpro.dmed.negocio.responsavel.validadores.ValidadorFaxOpcional;
import serpro.dmed.negocio.responsavel.validadores.ValidadorNiResponsavelInvalido;
import serpro.dmed.negocio.responsavel.validadores.ValidadorNiResponsavelInvalidoImportacao;
import serpro.dmed.negocio.responsavel.validadores.ValidadorRamalInvalido;
import serpro.dmed.negocio.responsavel.validadores.ValidadorRamalOpcional;
import serpro.dmed.negocio.responsavel.validadores.ValidadorTelefoneInvalido;
import serpro.dmed.negocio.responsavel.validadores.ValidadorTelefoneInvalidoImportacao;
import serpro.dmed.negocio.responsavel.validadores.ValidadorTelefoneObrigatorio;
import serpro.dmed.negocio.validadores.ValidadorCampoAlfanumerico;
import serpro.dmed.negocio.validadores.ValidadorCampoNumerico;
import serpro.dmed.negocio.validadores.ValidadorTamanhoCampoString;
import serpro.ppgd.negocio.ObjetoNegocio;

public class ResponsavelPreenchimentoFactory implements IObjetoNegocioFactory {
    /**
     * Created once per factory; every getInstancia call returns this same object.
     */
    private ResponsavelPreenchimento responsavel = new ResponsavelPreenchimento();

    @Override
    public ObjetoNegocio getInstancia(EOperacao operacao) {
        switch (operacao) {
            case DIGITACAO:
                digitacao();
                break;
            case IMPORTAR:
                importar();
                break;
            case VERIFICACAO:
                verificacao();
                break;
        }

        return responsavel;
    }

    /**
     * Typing mode attaches no Obrigatorio validator except to the name, and no
     * ValidadorTamanhoCampoString except on the name. It attaches no ValidadorCampoNumerico or
     * ValidadorCampoAlfanumerico at all. Every other field gets only its non-import Invalido
     * validator.
     */
    private void digitacao() {
        // Every validator added in this mode uses severity 3.
        this.responsavel.getPessoa().getNi().addValidador(new ValidadorNiResponsavelInvalido((byte) 3));
        this.responsavel.getPessoa().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.responsavel.getPessoa().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
        this.responsavel.getPessoa().getNome().addValidador(new ValidadorNomeInvalido((byte) 3));
        this.responsavel.getDdd().addValidador(new ValidadorDDDInvalido((byte) 3));
        this.responsavel.getTelefone().addValidador(new ValidadorTelefoneInvalido((byte) 3));
        this.responsavel.getRamal().addValidador(new ValidadorRamalInvalido((byte) 3));
        this.responsavel.getFax().addValidador(new ValidadorFaxInvalido((byte) 3));
        this.responsavel.getEmail().addValidador(new ValidadorEmailInvalido((byte) 3));
    }

    /**
     * Import mode pairs ValidadorTamanhoCampoString with ValidadorCampoNumerico or
     * ValidadorCampoAlfanumerico on each field, except the DDD. It adds Obrigatorio validators for
     * CPF, name, DDD and phone. It uses the Importacao variant of each Invalido validator, except
     * on the extension, which keeps ValidadorRamalInvalido. No Opcional validator and no
     * ValidadorNomeDoisCaracteres is added here.
     */
    private void importar() {
        this.responsavel.getPessoa().getNi().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.responsavel.getPessoa().getNi().addValidador(new ValidadorCampoNumerico((byte) 3));
        this.responsavel.getPessoa().getNi().addValidador(new ValidadorNiObrigatorio((byte) 3));
        this.responsavel.getPessoa().getNi().addValidador(new ValidadorNiResponsavelInvalidoImportacao((byte) 3));
        this.responsavel.getPessoa().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.responsavel.getPessoa().getNome().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
        this.responsavel.getPessoa().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
        this.responsavel.getPessoa().getNome().addValidador(new ValidadorNomeInvalidoImportacao((byte) 3));
        // The DDD gets no ValidadorTamanhoCampoString in this mode, unlike in verificacao.
        this.responsavel.getDdd().addValidador(new ValidadorCampoNumerico((byte) 3));
        this.responsavel.getDdd().addValidador(new ValidadorDDDObrigatorio((byte) 3));
        this.responsavel.getDdd().addValidador(new ValidadorDDDInvalidoImportacao((byte) 3));
        this.responsavel.getTelefone().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.responsavel.getTelefone().addValidador(new ValidadorCampoNumerico((byte) 3));
        this.responsavel.getTelefone().addValidador(new ValidadorTelefoneObrigatorio((byte) 3));
        this.responsavel.getTelefone().addValidador(new ValidadorTelefoneInvalidoImportacao((byte) 3));
        this.responsavel.getRamal().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.responsavel.getRamal().addValidador(new ValidadorCampoNumerico((byte) 3));
        this.responsavel.getRamal().addValidador(new ValidadorRamalInvalido((byte) 3));
        this.responsavel.getFax().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.responsavel.getFax().addValidador(new ValidadorCampoNumerico((byte) 3));
        this.responsavel.getFax().addValidador(new ValidadorFaxInvalidoImportacao((byte) 3));
        this.responsavel.getEmail().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.responsavel.getEmail().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
        this.responsavel.getEmail().addValidador(new ValidadorEmailInvalidoImportacao((byte) 3));
    }

    /**
     * Verification mode is the fullest set. Every field gets ValidadorTamanhoCampoString plus a
     * numeric or alphanumeric validator. CPF, name, DDD and phone get Obrigatorio validators. The
     * name also gets ValidadorNomeDoisCaracteres, and the extension, fax and e-mail each get an
     * Opcional validator.
     */
    private void verificacao() {
        this.responsavel.getPessoa().getNi().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.responsavel.getPessoa().getNi().addValidador(new ValidadorCampoNumerico((byte) 3));
        this.responsavel.getPessoa().getNi().addValidador(new ValidadorNiObrigatorio((byte) 3));
        // The CPF uses the same non-import Invalido validator as typing mode, not the Importacao
        // variant.
        this.responsavel.getPessoa().getNi().addValidador(new ValidadorNiResponsavelInvalido((byte) 3));

        this.responsavel.getPessoa().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.responsavel.getPessoa().getNome().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
        this.responsavel.getPessoa().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
        this.responsavel.getPessoa().getNome().addValidador(new ValidadorNomeInvalido((byte) 3));
        // Only this mode adds ValidadorNomeDoisCaracteres to the name.
        this.responsavel.getPessoa().getNome().addValidador(new ValidadorNomeDoisCaracteres((byte) 3));

        this.responsavel.getDdd().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.responsavel.getDdd().addValidador(new ValidadorCampoNumerico((byte) 3));
        this.responsavel.getDdd().addValidador(new ValidadorDDDObrigatorio((byte) 3));
        // The DDD and the phone use the non-import Invalido validators here, as in typing mode.
        this.responsavel.getDdd().addValidador(new ValidadorDDDInvalido((byte) 3));

        this.responsavel.getTelefone().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.responsavel.getTelefone().addValidador(new ValidadorCampoNumerico((byte) 3));
        this.responsavel.getTelefone().addValidador(new ValidadorTelefoneObrigatorio((byte) 3));
        this.responsavel.getTelefone().addValidador(new ValidadorTelefoneInvalido((byte) 3));

        this.responsavel.getRamal().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.responsavel.getRamal().addValidador(new ValidadorCampoNumerico((byte) 3));
        this.responsavel.getRamal().addValidador(new ValidadorRamalInvalido((byte) 3));
        // The Opcional validators for extension, fax and e-mail are the only ones in this factory
        // built with severity 2; all the others use 3.
        this.responsavel.getRamal().addValidador(new ValidadorRamalOpcional((byte) 2));

        this.responsavel.getFax().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.responsavel.getFax().addValidador(new ValidadorCampoNumerico((byte) 3));
        this.responsavel.getFax().addValidador(new ValidadorFaxInvalido((byte) 3));
        this.responsavel.getFax().addValidador(new ValidadorFaxOpcional((byte) 2));

        // The e-mail gets ValidadorCampoAlfanumerico rather than ValidadorCampoNumerico, as in
        // import mode.
        this.responsavel.getEmail().addValidador(new ValidadorTamanhoCampoString((byte) 3));
        this.responsavel.getEmail().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
        this.responsavel.getEmail().addValidador(new ValidadorEmailInvalido((byte) 3));
        this.responsavel.getEmail().addValidador(new ValidadorEmailOpcional((byte) 2));
    }
}
