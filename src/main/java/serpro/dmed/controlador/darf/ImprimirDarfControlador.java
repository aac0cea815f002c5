/*
 * Fills the DARF print view from the receipt business object and prints it. The constructor passes
 * no business object, so one must be assigned before print, which casts it to IComplementoRecibo.
 * Name and NI come from the declaration data, while period, due date and amount come from the fine
 * data. Receipt code and control number are fixed constants.
 */
package serpro.dmed.controlador.darf;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.negocio.recibo.DadosMulta;
import serpro.dmed.negocio.recibo.IComplementoRecibo;
import serpro.dmed.util.Constantes;
import serpro.dmed.visao.darf.IImprimirDarfView;
import serpro.dmed.visao.darf.ImprimirDarfView;

/**
 * Imprime o DARF da multa do recibo (objeto de negócio: IComplementoRecibo), pelo valor com a
 * redução de pagamento no prazo.
 */
public class ImprimirDarfControlador extends Controlador implements IImprimirDarfControlador {

	public ImprimirDarfControlador() {
		super(new ImprimirDarfView(), null);
	}

	@Override
	public boolean print() {
		IImprimirDarfView view = (IImprimirDarfView) getVisao();
		IComplementoRecibo recibo = (IComplementoRecibo) getObjetoNegocio();
		DadosMulta multa = recibo.getDadosRecibo().getDadosMulta();
		String valor = multa.getValorMultaComReducao().getConteudoFormatado();
		view.setNome(recibo.getDadosDeclaracao().getNomeDeclarante());
		view.setNi(recibo.getDadosDeclaracao().getNiDeclarante().asString());
		view.setCodigoReceita(Constantes.CODIGO_RECEITA_MULTA);
		view.setPeriodoApuracao(multa.getPeriodoApuracao().getConteudoFormatado());
		view.setDataVencimento(multa.getDataVencimento().getConteudoFormatado());
		// The reduced fine goes in as the principal, and fine and interest are fixed at zero, so
		// the total always equals the principal.
		view.setValorPrincipal(valor);
		view.setValorMulta("0,00");
		view.setValorJuros("0,00");
		view.setValorTotal(valor);
		view.setControle(Constantes.CONTROLE_DARF);
		return view.print();
	}
}
