package nl.syrira.example;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Opens the example "new certificate" tab in a window; the certificate files are written to the
 * directory given as first argument, or the working directory.
 */
public class NewCertificateExample {

    public static void main(String[] args) {
        // First argument if given, else the working directory.
        File directory = new File(args.length > 0 ? args[0] : System.getProperty("user.dir"));
        // Swing components are created on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            ExampleTranslator translator = new ExampleTranslator();
            JFrame frame = new JFrame(translator.getText("example.title"));
            // Closing the window ends the JVM.
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(new ExampleNewCertificatePanel(translator, new ExampleCertificateService(directory)));
            frame.pack();
            frame.setVisible(true);
        });
    }
}
