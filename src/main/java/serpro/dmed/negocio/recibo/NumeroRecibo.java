package serpro.dmed.negocio.recibo;

import serpro.ppgd.negocio.util.Validador;

public class NumeroRecibo {

	/**
	 * Calcula digito verificador para a parte essencial do numero do recibo
	 * 
	 * @param numRecibo
	 *            String do numero do recibo sem o digito verificador e sem caracteres de máscara
	 * @return String com os dois digitos verificadores do recibo
	 */
	public static String calculaDV(String numRecibo) {
		String DV = "";
		
		int dv1 = Validador.calcularModulo11(numRecibo, null, 2);
		DV += dv1;
		// The second digit is computed over the number with the first digit appended, so the two
		// must be produced in this order.
		int dv2 = Validador.calcularModulo11(numRecibo + dv1, null , 2);
		DV += dv2;
		
		return DV;
		
	}

	/**
	 * Formata String do recibo com padrão de máscara. Se o número não tiver tamanho
	 * correto ( tamanho = 12), ele não efetua a formatação, devolvendo o próprio 
	 * número informado sem mudanças.
	 *
	 *
	 * @param numRecibo numero do recibo
	 * 
	 * @return recibo formatado
	 */
	public static String insereFormatacao(String numRecibo ){
		
		// se não tiver o tamanho exato, não aplica a formatação
		if ( numRecibo.length() != 12 ) {
			return numRecibo; // apenas devolve o numero original - NÃO FORMATADO
		}
		// insere a mascara 99.99.99.99.99-99
		numRecibo = new StringBuffer(numRecibo).insert(10, "-").toString();
		// Inserts run right to left so each index still refers to the unformatted digits:
		// "123456789012" becomes "12.34.56.78.90-12".
		numRecibo = new StringBuffer(numRecibo).insert(8, ".").toString();
		numRecibo = new StringBuffer(numRecibo).insert(6, ".").toString();
		numRecibo = new StringBuffer(numRecibo).insert(4, ".").toString();
		numRecibo = new StringBuffer(numRecibo).insert(2, ".").toString();
		
		return numRecibo;
	}
	
}
