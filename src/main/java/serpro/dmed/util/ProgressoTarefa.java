/*
 * Wraps an optional progress callback; avancar forwards one step to it and does nothing while none
 * is set, including after setProgesso(null).
 */
package serpro.dmed.util;

public class ProgressoTarefa {

    private IProgessoTarefa progesso;

    public ProgressoTarefa(IProgessoTarefa progesso) {
        this.progesso = progesso;
    }

    public void avancar() {
        if(progesso != null) {
            progesso.avancaProgresso();
        }
    }
    
    public void setProgesso(IProgessoTarefa progesso) {
        this.progesso = progesso;
    }
}
