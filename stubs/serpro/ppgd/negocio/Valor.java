/* Stand-in for the maker's serpro.ppgd.negocio.Valor (not served): written from the DMED program's callers. */
package serpro.ppgd.negocio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/** Dinheiro: guarda centavos (texto de digitos), mostra pt-BR "1.234,56". */
public class Valor extends Informacao {

	private int casasDecimais = 2;
	private int maximoDigitosParteInteira = 13;

	public Valor() {
	}

	/** Recebe o valor em texto pt-BR, ex. "5000,00". */
	public Valor(String conteudo) {
		setConteudo(conteudo);
	}

	public Valor(ObjetoNegocio owner, String nomeCampo) {
		super(owner, nomeCampo);
	}

	/** Texto pt-BR ("10.000,00", "1234,56"); texto que nao e numero deixa o valor vazio. Os centavos ficam tambem em conteudoAntigo. */
	@Override
	public void setConteudo(String s) {
		String centavos = "";
		if (s != null && !s.trim().isEmpty()) {
			try {
				centavos = new BigDecimal(s.trim().replace(".", "").replace(",", "."))
						.movePointRight(casasDecimais).setScale(0, RoundingMode.HALF_UP).toString();
			} catch (NumberFormatException e) {
				centavos = "";
			}
		}
		super.setConteudo(centavos);
		setConteudoAntigo(centavos);
	}

	/** Centavos; o texto bruto fica tambem em conteudoAntigo. */
	public void setConteudo(Long centavos) {
		super.setConteudo(centavos == null ? "" : centavos.toString());
		setConteudoAntigo(super.asString());
	}

	/** Centavos; 0 quando vazio. */
	public Long getConteudo() {
		String c = super.asString();
		return c.isEmpty() ? 0L : Long.valueOf(c);
	}

	public long getConteudoAbsoluto() {
		return Math.abs(getConteudo());
	}

	/** Centavos so com digitos. */
	public String asTxt() {
		return getConteudo().toString();
	}

	@Override
	public String asString() {
		NumberFormat nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
		nf.setMinimumFractionDigits(casasDecimais);
		nf.setMaximumFractionDigits(casasDecimais);
		return nf.format(BigDecimal.valueOf(getConteudo(), casasDecimais));
	}

	public void setCasasDecimais(int casasDecimais) {
		this.casasDecimais = casasDecimais;
	}

	public int getCasasDecimais() {
		return casasDecimais;
	}

	public void setMaximoDigitosParteInteira(int maximo) {
		this.maximoDigitosParteInteira = maximo;
	}

	public int getMaximoDigitosParteInteira() {
		return maximoDigitosParteInteira;
	}
}
