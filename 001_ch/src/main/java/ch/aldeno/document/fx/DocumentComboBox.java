package ch.aldeno.document.fx;

import ch.aldeno.document.DocList;
import ch.aldeno.document.DocRegistry;
import ch.aldeno.document.IDocument;
import ch.aldeno.util.fx.FxComboSelector;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.control.ComboBox;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Special combobox that lists all documents of a repository. <br>
 * The resource of the selected document is held in the selected resource
 * property, which can be bound to a model attribute.
 */
public class DocumentComboBox extends ComboBox<IDocument> {

	private static final Logger log = LoggerFactory.getLogger(DocumentComboBox.class);

	// Supplies the items of the combobox
	private final DocList docList;

	// lock prevents cycling updates through the bindings
	private volatile boolean lock;

	// Holds the URI of the selected DocumentModel
	// can be bound to an attribute of the model bean
	private StringProperty selectedResourceProperty;

	public DocumentComboBox() {
		this.lock = false;
		this.docList = new DocList(false);
		this.selectedResourceProperty = new SimpleStringProperty();
		initialize();
	}

	public DocumentComboBox(String repository) {
		this.lock = false;
		this.docList = new DocList(false);
		this.selectedResourceProperty = new SimpleStringProperty();
		initialize();
		// initialize runs first so the item binding and listeners exist before the repository
		// fills the list.
		this.setRepository(repository);
	}

	private void initialize() {
		FxComboSelector.customize(this);
		this.setButtonCell(new DocumentListCell());
		this.setCellFactory(c -> new DocumentListCell());
		itemsProperty().bind(docList.listProperty());

		// Listener to set selectedResourceProperty if the combobox selection changes
		valueProperty().addListener((v, o, n) -> {
			if (!lock) {
				lock = true;
				var res = DocRegistry.docToRes(n);
				selectedResourceProperty.set(res);
				lock = false;
			}
		});

		// Listener to set the combobox selection if selectedResourceProperty changes
		selectedResourceProperty.addListener((v, o, n) -> {
			// The lock stays set until the deferred setValue has run. Until then the value
			// listener does not write back, and any further resource change is ignored.
			if (!lock) {
				lock = true;

				var doc = DocRegistry.find(n);

				/*
				 * Ugly trick to show in the combobox an item that is not part of its list;
				 * the item is flagged as invalid.
				 */
				synchronized (getItems()) {
					if (doc != null && !getItems().contains(doc)) {
						try {
							var f = doc.getClass().getField("valid");
							f.setAccessible(true);
							f.setBoolean(doc, false);
							log.error("Cannot find {} in combobox", doc.getFile());
						}
						catch (Exception e) {
							log.error("Cannot set valid field of {} to false", doc, e);
						}
						getItems().add(doc);
					}
				}

				/*
				 * The selected value is set later on the FX thread; the lock is released
				 * afterwards.
				 */
				Platform.runLater(() -> {
					this.setValue(doc);
					lock = false;
				});
			}
		});
	}

	public StringProperty selectedResourceProperty() {
		return selectedResourceProperty;
	}

	public void setRepository(String aRepository) {
		docList.setRepository(aRepository);
	}

	public String getRepository() {
		return docList.getRepository();
	}

	public StringProperty repositoryProperty() {
		return docList.repositoryProperty();
	}

	/**
	 * Binds the dropdown menu to a repository and a resource property.
	 * 
	 * @param repository       The repository
	 * @param resourceProperty Attribute of a model bean that holds the resource
	 *                         binding
	 */
	public void bind(String repository, StringProperty resourceProperty) {
		// The repository is set before binding, because bindBidirectional copies the model's
		// resource in at once and triggers the lookup and selection.
		docList.intiRepositoryBlocked(repository);
		selectedResourceProperty().bindBidirectional(resourceProperty);
	}
}
