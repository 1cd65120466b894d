/*
 * Form panel that lists jobs flagged for the GUI in a ControlsFX TaskProgressView. It registers
 * with the JobExecutor singleton and seeds the view from jobs already present. After that, addJob
 * and removeJob callbacks keep the view in step, posting each change to the FX thread.
 */
package ch.aldeno.fx.task;

import ch.aldeno.fx.FxIcon;
import ch.aldeno.fx.panels.FormLayout;
import ch.aldeno.task.IJobUIMulti;
import ch.aldeno.task.Job;
import ch.aldeno.task.JobExecutor;
import ch.aldeno.task.ParallelJob;
import ch.aldeno.task.SerialJob;

import icons.DeveloperKit;

import java.util.List;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.scene.Node;

import org.controlsfx.control.TaskProgressView;

/**
 * displays a list of active tasks
 */
public class TaskPanel extends FormLayout implements IJobUIMulti
{
    /** the view showing the active taks */
    private final TaskProgressView<Task<?>> taskView = new TaskProgressView<>();

    public TaskPanel()
    {
	JobExecutor.getInstance().register(this);

	// register graphic factory
	taskView.setGraphicFactory((Task<?> task) ->
	{
	    // Serial and parallel jobs share the multi-user icon, and any other task gets the
	    // single-user icon.
	    if (task instanceof SerialJob)
	    {
		return DeveloperKit.icon(FxIcon.Users24);
	    }
	    else if (task instanceof ParallelJob)
	    {
		return DeveloperKit.icon(FxIcon.Users24);
	    }
	    else
	    {
		return DeveloperKit.icon(FxIcon.User24);
	    }
	});

	// adds the task view
	addTitle(1, "Active Tasks");
	addRow(1, taskView, true, true);

	// check if tasks already running
	List<Job<?>> jobs = JobExecutor.getInstance().getJobs();
	// The list's monitor is held while iterating, which guards only against code that locks the
	// same list.
	synchronized (jobs)
	{
	    for (Job<?> j : jobs)
	    {
		if (j.isShowInGUI())
		{
		    taskView.getTasks().add(j);
		}
	    }
	}

    }

    @Override
    public void addJob(Job<?> job)
    {
	if (job.isShowInGUI())
	{
	    // runLater queues the change to the view's observable task list on the FX application
	    // thread, whatever thread called addJob or removeJob.
	    Platform.runLater(() -> taskView.getTasks().add(job));
	}
    }

    @Override
    public void removeJob(Job<?> job)
    {
	if (job.isShowInGUI())
	{
	    Platform.runLater(() -> taskView.getTasks().remove(job));
	}
    }

}
