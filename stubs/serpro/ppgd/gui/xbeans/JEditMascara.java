/* Stand-in for the maker's serpro.ppgd.gui.xbeans.JEditMascara (not served): written from the DMED program's callers. */
package serpro.ppgd.gui.xbeans;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.util.UtilitariosString;

/** Editor com máscara de javax.swing.text.MaskFormatter; a Informacao guarda o texto sem a máscara. */
public class JEditMascara extends JEditCampo {

	private String mascara;
	private String caracteresValidos;
	private String caracteresInvalidos;

	public JEditMascara() {
		this(new Alfa(null, ""), null);
	}

	JEditMascara(Informacao informacao, String mascara) {
		super(informacao, new JFormattedTextField());
		((JFormattedTextField) editor).setFocusLostBehavior(JFormattedTextField.COMMIT);
		if (mascara != null) {
			setMascara(mascara);
		}
	}

	@Override
	void mostrar() {
		editor.setText(UtilitariosString.retiraMascara(getInformacao().asString()));
	}

	@Override
	public void setarCampo() {
		getInformacao().setConteudo(UtilitariosString.retiraMascara(editor.getText()));
	}

	/** Troca a máscara mantendo o que já foi digitado. */
	public void setMascara(String mascara) {
		String texto = UtilitariosString.retiraMascara(editor.getText());
		this.mascara = mascara;
		// O valor confirmado segue a máscara anterior: sem ele, o novo formatador parte do modelo vazio.
		((JFormattedTextField) editor).setValue(null);
		try {
			((JFormattedTextField) editor).setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter(mascara)));
		} catch (ParseException e) {
			throw new IllegalArgumentException(mascara, e);
		}
		aplicarCaracteres();
		editor.setText(texto);
	}

	public String getMascara() {
		return mascara;
	}

	public void setCaracteresValidos(String caracteres) {
		caracteresValidos = caracteres;
		aplicarCaracteres();
	}

	public void setCaracteresInvalidos(String caracteres) {
		caracteresInvalidos = caracteres;
		aplicarCaracteres();
	}

	private void aplicarCaracteres() {
		Object formatador = ((JFormattedTextField) editor).getFormatter();
		if (formatador instanceof MaskFormatter) {
			((MaskFormatter) formatador).setValidCharacters(caracteresValidos);
			((MaskFormatter) formatador).setInvalidCharacters(caracteresInvalidos);
		}
	}

	/** Texto do campo com os literais da máscara. */
	public String getConteudoComMascara() {
		return editor.getText();
	}
}
