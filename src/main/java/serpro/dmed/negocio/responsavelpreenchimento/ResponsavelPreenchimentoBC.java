/*
 * Keeps one static responsible for filling in. getResponsavelAtual loads the first stored record
 * through a DAO in VERIFICACAO mode when nothing is cached. setResponsavelAtual replaces the
 * cached object, and passing null clears it so the next get loads again.
 */
package serpro.dmed.negocio.responsavelpreenchimento;

import serpro.dmed.dao.responsavel.ResponsavelPreenchimentoDAO;
import serpro.dmed.negocio.IObjetoNegocioFactory;

public class ResponsavelPreenchimentoBC {
    private static IResponsavelPreenchimento responsavelAtual;

    public static IResponsavelPreenchimento getResponsavelAtual() {
        if (responsavelAtual == null) {
            final ResponsavelPreenchimentoDAO dao =
                    new ResponsavelPreenchimentoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);

            responsavelAtual = dao.converterEntidadeDominioParaNegocio(dao.findFirst());
        }

        return responsavelAtual;
    }

    /**
     * Reports only whether an object is cached; unlike the getter, it never triggers a load.
     */
    public static boolean isResponsavelAtual() {
        return (responsavelAtual != null);
    }

    public static void setResponsavelAtual(IResponsavelPreenchimento responsavel) {
        responsavelAtual = responsavel;
    }
}
